package unnamed;

import com.belrotro.vinabox.AudioActivity;

/**
 * Forwards seek positions to the activity's progress view.
 */
public final class PlayerProgressListener implements PagePositionListener {

    public PlayerProgressListener(AudioActivity activity) {
        this.activity = activity;
        this.progress = 0;
    }

    public final void seekTo(int position) {
        this.activity.progressView.setProgress(position);
    }

    /**
     * Offsets are ignored; only seekTo moves the view.
     */
    public final void onLevelChanged(int position, float offset, int offsetPixels) {
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    final AudioActivity activity;
    private int progress;
}
