/*
 * Dialog click listener that turns a confirmed purchase into an action request on the player
 * activity. It picks the action name from the current item's type.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.AudioPlayerActivity;

public final class BuyDialogListener implements DialogInterface.OnClickListener {

    public BuyDialogListener(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Type 1 requests nc.buy and type 2 requests au.buy; any other type sends nothing, and the
        // pressed button is not checked.
        if (AudioPlayerActivity.getCurrentItem(this.activity).type == 1) {
            AudioPlayerActivity.requestAction(this.activity, "nc.buy");
        } else if (AudioPlayerActivity.getCurrentItem(this.activity).type == 2) {
            AudioPlayerActivity.requestAction(this.activity, "au.buy");
        }

    }

    final AudioPlayerActivity activity;
}
