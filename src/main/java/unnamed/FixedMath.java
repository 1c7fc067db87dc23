/*
 * Signed fixed-point arithmetic on ints with 8 fraction bits. Products, quotients and roots pass
 * through long or double so that the doubled or missing 256 scale can be corrected.
 */
package unnamed;

/**
 * Fixed point arithmetic with 8 fraction bits: toFixed(1) is 256.
 */
public class FixedMath {

    public static int toFixed(int value) {
        return value << 8;
    }

    public static int toInt(int fixed) {
        // The arithmetic shift floors toward minus infinity, so toInt(-1) is -1, not 0.
        return fixed >> 8;
    }

    public static int add(int a, int b) {
        return a + b;
    }

    public static int addFixed(int a, int b) {
        return add(a, b);
    }

    public static int subFixed(int a, int b) {
        return a - b;
    }

    public static int mul(int a, int b) {
        return (int) (((long) a * b) >> 8);
    }

    public static int multiply(int a, int b) {
        return mul(a, b);
    }

    public static int div(int a, int b) {
        return (int) (((long) a << 8) / b);
    }

    public static int sqrt(int a) {
        return (int) Math.sqrt((double) a * 256);
    }
}
