package unnamed;

import static game.Harness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import game.Harness;

public class HighScoreScreenTest {

    private HighScoreScreen scoresFor(Harness h, int score) {
        HighScoreScreen hs = (HighScoreScreen) h.scene();
        // load takes countdown.score and leaves it at 0, so each call ranks exactly one score
        // against the stored table.
        hs.countdown.score = score;
        hs.load();
        return hs;
    }

    @Test
    public void aNewScoreTakesItsPlaceInTheTable() throws Exception {
        Harness h = Harness.atMenu();
        h.press(DOWN, SOFT1);
        HighScoreScreen hs = scoresFor(h, 40000);
        assertTrue(hs.editing);
        assertEquals(1, hs.row);
        // 40000 ties the old second row and goes above it at row 1, so Dash moves to row 2 and the
        // old 10000 drops out. Each later load starts again from the stored table: 9999 stays out,
        // 10000 just enters at row 4, and 60000 takes row 0.
        assertArrayEquals(new int[] {50000, 40000, 40000, 30000, 20000}, hs.scores);
        assertEquals("      ", new String(hs.names[1]));
        assertEquals("Dash  ", new String(hs.names[2]));
        assertEquals(0, hs.countdown.score);
        assertFalse(scoresFor(h, 9999).editing);
        assertEquals(10000, hs.scores[4]);
        assertEquals(4, scoresFor(h, 10000).row);
        assertEquals(0, scoresFor(h, 60000).row);
    }

    @Test
    public void lettersCycleAndTheCursorStaysInTheName() throws Exception {
        Harness h = Harness.atMenu();
        h.press(DOWN, SOFT1);
        HighScoreScreen hs = scoresFor(h, 60000);
        String up = "";
        // 63 UP presses run through 26 capitals, 26 small letters, 10 digits and the space, and
        // come back to the start. DOWN walks the same cycle backwards.
        for (int i = 0; i < 63; i++) {
            h.press(UP);
            up += (char) hs.names[0][0];
        }
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789 ", up);
        String down = "";
        for (int i = 0; i < 63; i++) {
            h.press(DOWN);
            down = (char) hs.names[0][0] + down;
        }
        assertEquals(" ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789", down);
        h.press(LEFT);
        assertEquals(0, hs.column);
        // The cursor stops at column 0 on the left, and at column 5, the sixth and last letter,
        // even after 7 RIGHT presses.
        for (int i = 0; i < 7; i++) {
            h.press(RIGHT);
        }
        assertEquals(5, hs.column);
    }
}
