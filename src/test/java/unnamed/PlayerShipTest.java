/*
 * Fires player events by hand on a started game. The tests check the shield, lives, the dying
 * spell and game over, and the extra lives earned as points arrive through event 8.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import game.Harness;

public class PlayerShipTest {

    @Test
    public void groundShotsWearTheShieldThenCostLives() throws Exception {
        Harness h = Harness.inGame();
        GameScene g = h.game();
        PlayerShip violet = g.player;
        EventDispatcher events = h.engine.events;
        events.fireEvent(9);
        events.fireEvent(9);
        // Two ground shots wear the shield down to frame 0 without costing a life. The third costs
        // one, and the fourth, while she is dying, costs nothing.
        assertEquals(0, violet.shieldFrame);
        assertEquals(3, violet.getLives());
        events.fireEvent(9);
        events.fireEvent(9); // while she is down
        assertEquals(2, violet.getLives());
        assertTrue(violet.dying);
        assertFalse(violet.drawShield);
        // The shield is drawn again 500 ms into the dying spell, and the spell is over by 1500 ms.
        h.run(500);
        assertTrue(violet.drawShield);
        h.run(1000);
        assertFalse(violet.dying);
        events.fireEvent(9);
        events.fireEvent(20);
        events.fireEvent(20);
        assertEquals(2, violet.shieldFrame);
        events.fireEvent(24); // the claw arms reached the end
        assertEquals(1, violet.getLives());
        h.run(1500);
        events.fireEvent(24);
        assertEquals(0, violet.getLives());
        // Losing the last life sets gameOver only once the 1500 ms spell has run.
        assertFalse(g.gameOver);
        h.run(1500);
        assertTrue(g.gameOver);
    }

    @Test
    public void extraLivesAtTenThirtyAndFiftyThousandPoints() throws Exception {
        Harness h = Harness.inGame();
        PlayerShip violet = h.game().player;
        EventDispatcher events = h.engine.events;
        int[] points = {9990, 10, 19999, 1, 20000, 50000};
        int[] lives = {3, 4, 4, 5, 6, 6};
        for (int i = 0; i < points.length; i++) {
            // Running totals are 9990, then 10000 for a fourth life, 29999, then 30000 for a
            // fifth, and 50000 for a sixth. The final 50000 brings 100000 and gives no further
            // life.
            events.fireEvent(8, points[i]);
            assertEquals(lives[i], violet.getLives());
        }
    }
}
