/*
 * Click handler that finishes the game home activity it holds when its view is clicked, closing
 * that screen.
 */
package unnamed;

import android.view.View;

import com.belrotro.vinabox.CloudGameHomeActivity;

public final class CloseActivityClickListener implements View.OnClickListener {

    final CloudGameHomeActivity activity;

    public CloseActivityClickListener(CloudGameHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
