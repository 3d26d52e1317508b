/*
 * Dialog click handler that picks the subscription action from the type of the audio player's
 * current item, so one subscribe button serves two kinds of item.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.AudioPlayerActivity;

public final class AudioSubscribeListener implements DialogInterface.OnClickListener {

    final AudioPlayerActivity activity;

    public AudioSubscribeListener(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Type 1 sends "sub.nc" and type 2 sends "sub.au"; any other type does nothing, and the
        // current item is fetched again for the second test.
        if (AudioPlayerActivity.getCurrentItem(this.activity).type == 1) {
            AudioPlayerActivity.requestAction(this.activity, "sub.nc");
        } else if (AudioPlayerActivity.getCurrentItem(this.activity).type == 2) {
            AudioPlayerActivity.requestAction(this.activity, "sub.au");
        }
    }
}
