/*
 * Starts a fresh GameBoard twice on its own dispatcher, once with only the left claw row active
 * and once with only the right, after event 14. Each run gets nine 1000 ms updates and eight 100
 * ms updates, and then the test checks that neither row retracts and that the arm counts have
 * settled.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import game.Harness;

public class GameBoardTest {

    @Test
    public void aRowAtItsEndLeavesTheOtherRowInWhenItHasNoArmsOut() throws Exception {
        ImageCache assets = Harness.inGame().engine.assets;
        for (int idleRow = 0; idleRow < 2; idleRow++) {
            GameBoard board = new GameBoard(assets, new EventDispatcher());
            board.start(1000, (byte) 0);
            board.onEvent(14, -1, null);
            board.leftActive = idleRow == 1;
            board.rightActive = idleRow == 0;
            for (int i = 0; i < 9; i++) {
                board.update(1000);
            }
            for (int i = 0; i < 8; i++) {
                board.update(100);
            }
            assertFalse(board.leftRetracting || board.rightRetracting);
            assertEquals(0, board.leftCount);
            assertEquals(9, board.rightCount);
        }
    }
}
