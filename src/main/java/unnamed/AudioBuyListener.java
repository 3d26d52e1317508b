/*
 * Dialog click handler that, on any button press, asks the audio player activity to run the
 * "nc.buy" action; the dialog and button index are not read.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.AudioPlayerActivity;

public final class AudioBuyListener implements DialogInterface.OnClickListener {

    final AudioPlayerActivity activity;

    public AudioBuyListener(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        AudioPlayerActivity.requestAction(this.activity, "nc.buy");
    }
}
