/*
 * Click listener that flips the audio activity's mode between 1 and 2 and restarts the activity in
 * the new mode.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belrotro.vinabox.AudioActivity;

public final class PlayModeToggleListener implements View.OnClickListener {

    public PlayModeToggleListener(AudioActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Any mode other than 1, including 2, becomes 1.
        if (AudioActivity.getMode(this.activity) == 1) {
            AudioActivity.setMode(this.activity, 2);
        } else {
            AudioActivity.setMode(this.activity, 1);
        }

        // Restart the activity in the toggled mode
        Intent intent = new Intent(this.activity.getApplicationContext(), AudioActivity.class);
        // The new mode travels in the ty extra, and finish closes the current instance after the
        // new one has been started.
        intent.putExtra("ty", AudioActivity.getMode(this.activity));
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    final AudioActivity activity;
}
