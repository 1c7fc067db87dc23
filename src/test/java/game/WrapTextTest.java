/*
 * Checks GameMidlet.wrapText, which splits a string at a delimiter and breaks each piece at spaces
 * to fit a pixel width measured with the engine's small font. The font comes from a started
 * harness.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.TextFont;

public class WrapTextTest {

    @Test
    public void splitsAtTheDelimiterAndWrapsWhatIsTooWide() throws Exception {
        TextFont font = Harness.start().engine.smallFont;
        // A doubled delimiter gives an empty line. With a null delimiter, the '|' stays inside the
        // single line.
        assertArrayEquals(new String[] {"Anleitung", "", "Hilf Violet"},
                GameMidlet.wrapText("Anleitung||Hilf Violet", "|", 124, font, null));
        assertArrayEquals(new String[] {"a|b"}, GameMidlet.wrapText("a|b", null, 124, font, null));

        String text = "Hilf Violet gegen die Velocipods und den Omnibot";
        String[] lines = GameMidlet.wrapText(text, "|", 70, font, null);
        // Every wrapped line is narrower than 70, and joining the lines with single spaces gives
        // back the text, so breaks only replace spaces.
        assertTrue(lines.length > 2);
        String joined = "";
        for (int i = 0; i < lines.length; i++) {
            assertTrue(font.stringWidth(lines[i]) < 70);
            joined += " " + lines[i];
        }
        assertEquals(" " + text, joined);

        // a word wider than the line stands alone on its line
        int width = font.stringWidth("Welle") + 1;
        assertArrayEquals(new String[] {"Velocipods"}, GameMidlet.wrapText("Velocipods", "|", width, font, null));
        assertArrayEquals(new String[] {"Welle", "Velocipods", "Welle"},
                GameMidlet.wrapText("Welle|Velocipods Welle", "|", width, font, null));
        assertArrayEquals(new String[] {"Velocipods", "Welle"},
                GameMidlet.wrapText("Velocipods|Welle", "|", width, font, null));
    }

    @Test
    public void taggedLinesCountTheirIconsWidth() throws Exception {
        TextFont font = Harness.start().engine.smallFont;
        // The tagged line stays whole when the width is the text plus podBonus with 5 to spare,
        // and breaks after "50" when it is 5 short. So a tag adds podBonus to the measured width,
        // while the tag text itself stays in the line.
        int width = font.stringWidth("50 Punkte");
        assertArrayEquals(new String[] {"<reg_podcar>50 Punkte", "x"},
                GameMidlet.wrapText("<reg_podcar>50 Punkte|x", "|", width + GameMidlet.podBonus + 5, font, null));
        assertArrayEquals(new String[] {"<reg_podcar>50", "Punkte", "x"},
                GameMidlet.wrapText("<reg_podcar>50 Punkte|x", "|", width + GameMidlet.podBonus - 5, font, null));
    }
}
