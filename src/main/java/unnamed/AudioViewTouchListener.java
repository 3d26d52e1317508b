/*
 * Touch handler that, on every touch event of any action, asks the audio player to seek using the
 * touched view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.belrotro.vinabox.AudioPlayerActivity;

public final class AudioViewTouchListener implements View.OnTouchListener {

    final AudioPlayerActivity activity;

    public AudioViewTouchListener(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        AudioPlayerActivity.seekTo(this.activity, v);
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
