/*
 * Dialog click handler that forwards the "nc.buy" action to the audio player activity it was built
 * with, whatever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.AudioPlayerActivity;

public final class AudioBuyNcDialogListener implements DialogInterface.OnClickListener {

    final AudioPlayerActivity activity;

    public AudioBuyNcDialogListener(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        AudioPlayerActivity.requestAction(this.activity, "nc.buy");
    }
}
