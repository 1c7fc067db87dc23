/*
 * Stand-in for the Nokia UI API's Sound, which only the phone provides:
 * it takes the tune it is given and plays nothing.
 */
package com.nokia.mid.sound;

public class Sound {
    public Sound(byte[] data, int type) {
    }

    public void play(int loops) {
    }
}
