/*
 * Reacts to the end of playback by calling AudioPlayerActivity.showPlayIcon on the stored
 * activity; the MediaPlayer argument is not used.
 */
package unnamed;

import android.media.MediaPlayer;

import com.belrotro.vinabox.AudioPlayerActivity;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {

    public CompletionListener(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    public final void onCompletion(MediaPlayer mp) {
        AudioPlayerActivity.showPlayIcon(this.activity);
    }

    final AudioPlayerActivity activity;
}
