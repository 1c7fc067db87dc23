/*
 * Stand-in for the Nokia UI API's DeviceControl, which only the phone provides:
 * no light is switched.
 */
package com.nokia.mid.ui;

public class DeviceControl {
    public static void setLights(int light, int level) {
    }
}
