package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Turns the phone's key codes into the game's keys: 0 up, 1 down, 2 left,
 * 3 right, 4 left soft key, 5 right soft key, 6 '*', 7 '#', 8-17 '0'-'9';
 * -1 for any other key.
 */
public class KeyMapper {
    public static boolean jumpCheat = false;

    public static int mapKey(int keyCode) {
        switch (keyCode) {
            case -1:
                return 0;
            case -2:
                return 1;
            case -3:
                return 2;
            case -4:
                return 3;
            case -6:
                return 4;
            case -7:
                return 5;
            case Canvas.KEY_STAR:
                return 6;
            case Canvas.KEY_POUND:
                return 7;
        }

        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            return keyCode - Canvas.KEY_NUM0 + 8;
        }

        return -1;
    }
}
