/*
 * Flips the web screen's loaded flag on each click, hiding the action bar when it becomes true and
 * showing it again when false.
 */
package unnamed;

import android.view.View;

import com.belrotro.vinabox.WebActivity;

public final class WebPlaybackToggleListener implements View.OnClickListener {
    final WebActivity activity;

    public WebPlaybackToggleListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WebActivity.setHasLoaded(this.activity, !WebActivity.getHasLoaded(this.activity));
        // Reading the flag after setting it makes the bar follow the new value.
        if (WebActivity.getHasLoaded(this.activity)) {
            this.activity.getSherlock().getActionBar().hide();
            return;
        }
        this.activity.getSherlock().getActionBar().show();
    }
}
