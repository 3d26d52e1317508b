/*
 * Dialog click handler that picks the purchase action from the type of the audio player's current
 * item, so one buy button serves two kinds of item.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.AudioPlayerActivity;

public final class AudioPurchaseListener implements DialogInterface.OnClickListener {

    final AudioPlayerActivity activity;

    public AudioPurchaseListener(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Type 1 sends "nc.buy" and type 2 sends "au.buy"; any other type does nothing, and the
        // current item is fetched again for the second test.
        if (AudioPlayerActivity.getCurrentItem(this.activity).type == 1) {
            AudioPlayerActivity.requestAction(this.activity, "nc.buy");
        } else if (AudioPlayerActivity.getCurrentItem(this.activity).type == 2) {
            AudioPlayerActivity.requestAction(this.activity, "au.buy");
        }
    }
}
