/*
 * Checks KeyMapper's table directly, then two key paths through a started game.
 */
package unnamed;

import static game.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import game.Harness;

public class KeyMapperTest {

    @Test
    public void mapsThePhoneKeysAndNothingElse() {
        int[] codes = {UP, DOWN, LEFT, RIGHT, SOFT1, SOFT2, STAR, POUND, NUM0, NUM0 + 9};
        int[] keys = {0, 1, 2, 3, 4, 5, 6, 7, 8, 17};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(keys[i], KeyMapper.mapKey(codes[i]));
        }
        // FIRE, a letter and the code just below '0' all fall outside the table.
        assertEquals(-1, KeyMapper.mapKey(FIRE));
        assertEquals(-1, KeyMapper.mapKey('a'));
        assertEquals(-1, KeyMapper.mapKey(NUM0 - 1));
    }

    @Test
    public void fireKeyReachesTheSceneAs18() throws Exception {
        Harness h = Harness.start();
        // Although mapKey gives FIRE -1, pressing it on the title still leads to the menu.
        h.press(FIRE);
        assertTrue(h.scene() instanceof MenuScreen);
    }

    @Test
    public void cheatNeedsItsAttributeAndTheWholeSequence() throws Exception {
        Harness h = Harness.inGame();
        h.run(2000);
        h.press(POUND, POUND, NUM0 + 1);
        h.run(20);
        assertEquals(0, h.game().phase);

        h = Harness.inGame("JumpCheat: on");
        h.run(2000);
        // Without the JAD attribute, #, # and 1 do nothing. With it, sequences broken by other
        // keys do nothing either, and only the three presses in a row end the wave.
        h.press(POUND, NUM0 + 1, POUND, POUND, NUM0 + 2, POUND, POUND, STAR, NUM0 + 1);
        h.run(20);
        assertEquals(0, h.game().phase);
        h.press(POUND, POUND, NUM0 + 1);
        h.run(20);
        assertEquals(2, h.game().phase);
    }
}
