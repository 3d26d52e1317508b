/*
 * Receives the outcome message of loading media for the player activity: code 0 sets up the UI and
 * starts playback, and code 1 reports a download error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belrotro.vinabox.AudioPlayerActivity;
import com.belrotro.vinabox.R;

public final class PlaybackHandler extends Handler {

    public PlaybackHandler(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        // Every message first re-enables the play button and hides the indeterminate spinner,
        // whatever its code.
        AudioPlayerActivity.getPlayButton(this.activity).setEnabled(true);
        this.activity.setSupportProgressBarIndeterminateVisibility(false);
        switch (msg.what) {
            case 0:
                AudioPlayerActivity.setPrepared(this.activity, true);
                AudioPlayerActivity.getPlayButton(this.activity).setImageResource(R.drawable.ic_media_pause);
                // getDuration is in milliseconds, so dividing by 1000 gives whole seconds; for
                // example, 125400 ms becomes 125. That value is also the seek bar maximum, so one
                // progress step is one second.
                AudioPlayerActivity.setDurationSeconds(this.activity, AudioPlayerActivity.getMediaPlayer(this.activity).getDuration() / 1000);
                AudioPlayerActivity.getSeekBar(this.activity).setMax(AudioPlayerActivity.getDurationSeconds(this.activity));
                AudioPlayerActivity.getSeekBar(this.activity).setProgress(0);
                AudioPlayerActivity.getPlayedTextView(this.activity).setText("00:00:00");
                AudioPlayerActivity.getLengthTextView(this.activity).setText(AppUtils.formatDuration(AudioPlayerActivity.getDurationSeconds(this.activity)));
                // Playback starts only after the seek bar and time labels are reset, and
                // refreshProgress is then called to update the progress display.
                AudioPlayerActivity.getMediaPlayer(this.activity).start();
                AudioPlayerActivity.refreshProgress(this.activity);
                break;
            case 1:
                // On failure the prepared flag is cleared and a download error toast is shown; any
                // other message code gets only the reset done above.
                AudioPlayerActivity.setPrepared(this.activity, false);
                DialogUtils.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.msg_download_error));
        }

    }

    final AudioPlayerActivity activity;
}
