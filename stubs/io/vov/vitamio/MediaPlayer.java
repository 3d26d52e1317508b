package io.vov.vitamio;

import android.media.PlaybackParams;
import android.os.Build;

/**
 * Stand-in for Vitamio's MediaPlayer (native, not served): the listener interfaces and info codes
 * that VideoViewBuffer uses, over the platform's android.media.MediaPlayer.
 */
public class MediaPlayer {

    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    private final android.media.MediaPlayer player;

    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    /** The platform plays at 1.0 below API 23 and has no speed to set there. */
    public void setPlaybackSpeed(float speed) {
        if (Build.VERSION.SDK_INT < 23)
            return;
        PlaybackParams params = player.getPlaybackParams();
        // Setting a speed on a prepared player starts it, so only a change is set.
        if (params.getSpeed() != speed)
            player.setPlaybackParams(params.setSpeed(speed));
    }
}
