/*
 * Retry click handler for the game home screen: it clears the loading flag, resets the category
 * index, then starts the request again with the same start command the screen opened with.
 */
package unnamed;

import android.view.View;

import com.belrotro.vinabox.CloudGameHomeActivity;

public final class CloudGameRefreshListener implements View.OnClickListener {

    final CloudGameHomeActivity activity;

    public CloudGameRefreshListener(CloudGameHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        CloudGameHomeActivity.clearLoadingFlag(this.activity);
        CloudGameHomeActivity.resetCategoryIndex(this.activity);
        CloudGameHomeActivity.startRequest(this.activity, CloudGameHomeActivity.getStartCommand(this.activity));
    }
}
