/*
 * On any MediaPlayer error, resets the activity's media player and returns true. True marks the
 * error as handled, so MediaPlayer does not go on to call the completion listener.
 */
package unnamed;

import android.media.MediaPlayer;

import com.belrotro.vinabox.AudioPlayerActivity;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    public PlayerErrorListener(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    public final boolean onError(MediaPlayer mp, int what, int extra) {
        AudioPlayerActivity.resetMediaPlayer(this.activity);
        return true;
    }

    final AudioPlayerActivity activity;
}
