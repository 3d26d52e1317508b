/*
 * Runnable form of AudioPlayerActivity.refreshProgress, so the refresh can be scheduled wherever a
 * Runnable is accepted.
 */
package unnamed;

import com.belrotro.vinabox.AudioPlayerActivity;

public final class ProgressUpdater implements Runnable {

    public ProgressUpdater(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        AudioPlayerActivity.refreshProgress(this.activity);
    }

    final AudioPlayerActivity activity;
}
