/*
 * Refresh button handler: clears the web screen's requesting state, then repeats the request for
 * its current command.
 */
package unnamed;

import android.view.View;

import com.belrotro.vinabox.WebActivity;

public final class WebRefreshClickListener implements View.OnClickListener {
    final WebActivity activity;

    public WebRefreshClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WebActivity.clearRequesting(this.activity);
        WebActivity.requestByCommand(this.activity, WebActivity.getCommand(this.activity));
    }
}
