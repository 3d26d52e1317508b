/*
 * Relays MediaPlayer buffering progress to the player activity, passing each reported percentage
 * (0 to 100) to AudioPlayerActivity.setBufferProgress.
 */
package unnamed;

import android.media.MediaPlayer;

import com.belrotro.vinabox.AudioPlayerActivity;

public final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    public BufferingListener(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        AudioPlayerActivity.setBufferProgress(this.activity, percent);
    }

    final AudioPlayerActivity activity;
}
