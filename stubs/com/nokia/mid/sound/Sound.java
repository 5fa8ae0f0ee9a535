/*
 * Stand-in for the Nokia sound API, which no registry serves. It plays
 * nothing: the phone's tone player is a device, so this only keeps the
 * state that play and stop give it.
 */
package com.nokia.mid.sound;

public class Sound {

    public static final int FORMAT_TONE = 1;
    public static final int SOUND_PLAYING = 0;
    public static final int SOUND_STOPPED = 1;

    private int state = SOUND_STOPPED;

    public Sound(byte[] data, int type) {
    }

    public void play(int loops) {
        // Stays playing until stop, unlike Nokia's.
        state = SOUND_PLAYING;
    }

    public void stop() {
        state = SOUND_STOPPED;
    }

    public int getState() {
        return state;
    }
}
