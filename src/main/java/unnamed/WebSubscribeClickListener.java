package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.WebActivity;

/**
 * Confirm handler that starts the sub.ga request on the web activity.
 */
public final class WebSubscribeClickListener implements DialogInterface.OnClickListener {
    final WebActivity activity;

    public WebSubscribeClickListener(WebActivity paramWebActivity) {
        this.activity = paramWebActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        WebActivity.requestByCommand(this.activity, "sub.ga");
    }
}
