/*
 * Checks FixedMath against hand-worked values at 256 per unit, covering signs, flooring and a
 * product too large for int.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.FixedMath.*;

import org.junit.Test;

public class FixedMathTest {

    @Test
    public void convertsWithEightFractionBits() {
        assertEquals(1280, toFixed(5));
        assertEquals(-1280, toFixed(-5));
        assertEquals(5, toInt(1280 + 255));
        assertEquals(-1, toInt(-1));
    }

    @Test
    public void sumAndDifference() {
        assertEquals(384, add(256, 128));
        assertEquals(384, addFixed(256, 128));
        assertEquals(128, subFixed(256, 128));
    }

    @Test
    public void productQuotientAndRootStayFixed() {
        assertEquals(toFixed(-6), mul(toFixed(3), toFixed(-2)));
        // toFixed(300) is 76800, whose square, about 5.9 billion, passes the int range. Only the
        // long product brings the result back to 90000 << 8.
        assertEquals(toFixed(90000), multiply(toFixed(300), toFixed(300)));
        assertEquals(64, div(toFixed(1), toFixed(4)));
        assertEquals(toFixed(-2), div(toFixed(-6), toFixed(3)));
        assertEquals(toFixed(5), sqrt(toFixed(25)));
        assertEquals(362, sqrt(toFixed(2)));
        // a direction as Missile.launch finds it: (3, 4) over its length 5
        int length = sqrt(add(toFixed(3) * toFixed(3) >> 8, toFixed(4) * toFixed(4) >> 8));
        // The two squares are 2304 and 4096, and their sum 6400 is 25 units. The root 1280 is 5
        // units, and (768 << 8) / 1280 gives 153, just under 0.6.
        assertEquals(153, div(toFixed(3), length));
    }
}
