/*
 * Dialog click handler that forwards the "sub.nc" action to the audio player activity on any
 * button press, without reading the dialog or button index.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.AudioPlayerActivity;

public final class AudioSubListener implements DialogInterface.OnClickListener {

    final AudioPlayerActivity activity;

    public AudioSubListener(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        AudioPlayerActivity.requestAction(this.activity, "sub.nc");
    }
}
