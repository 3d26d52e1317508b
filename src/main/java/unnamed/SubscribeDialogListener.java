/*
 * Dialog click listener that sends a subscription request through the player activity, choosing
 * the action name from the current item's type.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.AudioPlayerActivity;

public final class SubscribeDialogListener implements DialogInterface.OnClickListener {

    public SubscribeDialogListener(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Type 1 requests sub.nc and type 2 requests sub.au; any other type sends nothing, and the
        // pressed button is not checked.
        if (AudioPlayerActivity.getCurrentItem(this.activity).type == 1) {
            AudioPlayerActivity.requestAction(this.activity, "sub.nc");
        } else if (AudioPlayerActivity.getCurrentItem(this.activity).type == 2) {
            AudioPlayerActivity.requestAction(this.activity, "sub.au");
        }

    }

    final AudioPlayerActivity activity;
}
