/*
 * Drives BarrelSpawner inside a started game. Barrels are launched and rounds are started by hand,
 * and events are fired directly on the engine's dispatcher. The tests then read counters, the
 * score, the boss and the game phase.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.FixedMath.toFixed;

import org.junit.Test;

import game.Harness;

public class BarrelSpawnerTest {

    @Test
    public void goldBarrelsCountAsHitsAndBrownOnesAsMisses() throws Exception {
        Harness h = Harness.inGame();
        GameScene g = h.game();
        BarrelSpawner spawner = g.barrels;
        Barrel gold = spawner.barrels[14];
        Barrel brown = spawner.barrels[15];
        // The gold barrel gets 1, 1 and style 4 and the brown one gets zeros. Event 1 for each
        // then counts one hit worth 150 and one miss worth 50.
        gold.launch(0, toFixed(3), 100000, (byte) 1, (byte) 1, (byte) 4);
        brown.launch(0, toFixed(17), 100000, (byte) 0, (byte) 0, (byte) 0);
        h.engine.events.fireEvent(1, gold);
        h.engine.events.fireEvent(1, brown);
        assertEquals(1, spawner.getHits());
        assertEquals(1, spawner.getMisses());
        assertEquals(150 + 50, g.player.getScore());
        assertTrue(gold.isDying() && brown.isDying());
        assertTrue(g.items.items[0].isActive()); // only gold drops a power-up
        assertFalse(g.items.items[1].isActive());
    }

    @Test
    public void roundEndsWhenAllItsBarrelsHaveGone() throws Exception {
        Harness h = Harness.inGame();
        h.run(2000);
        GameScene g = h.game();
        BarrelSpawner spawner = g.barrels;
        g.gameState.wave = 2;
        // A round of four with no extra round: the third event 11 leaves the spawner active and
        // the fourth ends it. With hits preset to 1, the round counts as succeeded and adds its
        // 500.
        spawner.startRound(4, 0, 1000, 1500, 20, 100000, 1, g.spawnIndexes, g.spawnLanes);
        spawner.hits = 1;
        h.engine.events.fireEvent(11);
        h.engine.events.fireEvent(11);
        assertTrue(g.boss.visible); // the boss fades in half way
        h.engine.events.fireEvent(11);
        assertTrue(spawner.active);
        h.engine.events.fireEvent(11);
        assertFalse(spawner.active);
        assertTrue(spawner.isSucceeded());
        assertEquals(500, g.player.getScore());
        // The summary follows 3000 ms after the round ends: at 2980 ms play goes on, and two
        // frames later phase 2 is reached.
        h.run(2980);
        assertEquals(0, g.phase);
        h.run(40);
        assertEquals(2, g.phase);
    }

    @Test
    public void bossRoundCallsTheBossThenItsBonusRound() throws Exception {
        Harness h = Harness.inGame();
        h.run(2000);
        GameScene g = h.game();
        BarrelSpawner spawner = g.barrels;
        g.gameState.wave = 10;
        // With 2 and 3 as the first two arguments, two events 11 bring the boss to tally and open
        // a bonus round, which three more events end.
        spawner.startRound(2, 3, 1000, 1500, 20, 100000, 0, g.spawnIndexes, g.spawnLanes);
        h.engine.events.fireEvent(11);
        h.engine.events.fireEvent(11);
        assertTrue(g.boss.tallying);
        assertTrue(spawner.bonusRound && spawner.active);
        for (int i = 0; i < 3; i++) {
            h.engine.events.fireEvent(11);
        }
        assertFalse(spawner.bonusRound || spawner.active);
        h.run(3100);
        assertEquals(0, g.phase); // only the beaten boss ends this wave
    }
}
