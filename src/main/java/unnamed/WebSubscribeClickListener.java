/*
 * Dialog handler that asks the web screen to request "sub.ga"; the dialog and button index are
 * ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.WebActivity;

public final class WebSubscribeClickListener implements DialogInterface.OnClickListener {
    final WebActivity activity;

    public WebSubscribeClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WebActivity.requestByCommand(this.activity, "sub.ga");
    }
}
