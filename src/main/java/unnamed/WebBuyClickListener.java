/*
 * Dialog handler that asks the web screen to send "ga.buy" with the screen's category id as "id"
 * and its channel id as "cid".
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.WebActivity;

public final class WebBuyClickListener implements DialogInterface.OnClickListener {
    final WebActivity activity;

    public WebBuyClickListener(WebActivity paramWebActivity) {
        this.activity = paramWebActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        WebActivity.sendRequest(this.activity, "ga.buy", ValueMap.newBuilder(2).put("id", WebActivity.getCategoryId(this.activity)).put("cid", WebActivity.getChannelId(this.activity)).build());
    }
}
