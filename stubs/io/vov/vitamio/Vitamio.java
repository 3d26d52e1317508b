package io.vov.vitamio;

import android.content.Context;

/**
 * Stand-in for Vitamio's library entry (Vitamio is native, FFmpeg, and not served): playback goes
 * through the platform's media player, which needs no native libraries unpacked, so it is always
 * ready.
 */
public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
