package unnamed;

import static game.Harness.LEFT;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import game.Harness;

public class RepaintTaskTest {

    @Test
    public void framesLastLongEnoughForTheGameToMove() throws Exception {
        Harness h = Harness.inGame();
        h.run(2000);
        h.hold(LEFT);
        // One second of real frames is enough to bring Violet from the middle to the left edge.
        h.engine.paused = false; // the MIDlet's own frame loop, for one second
        Thread.sleep(1000);
        h.engine.paused = true;
        assertTrue(FixedMath.toInt(h.game().player.getX()) <= 4); // from the middle to the left edge
    }
}
