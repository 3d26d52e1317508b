/*
 * Dialog click handler that, whatever button was pressed, asks the audio player activity it holds
 * to run the "sub.nc" action.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.AudioPlayerActivity;

public final class AudioSubNcDialogListener implements DialogInterface.OnClickListener {

    final AudioPlayerActivity activity;

    public AudioSubNcDialogListener(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        AudioPlayerActivity.requestAction(activity, "sub.nc");
    }
}
