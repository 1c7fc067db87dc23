/*
 * Stand-in for the Nokia UI API's DirectUtils, which only the phone provides:
 * it hands back the plain Graphics, as no extended drawing is used.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {
    public static Object getDirectGraphics(Graphics graphics) {
        return graphics;
    }
}
