/*
 * Buy button handler for the video selected in VideoHomeActivity: it sends a "vod.buy" extension
 * command carrying the video id, unless the network is down or a request is already running.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.VideoHomeActivity;

final class VodPurchaseClickListener implements DialogInterface.OnClickListener {
    final VideoHomeBuyDialogListener owner;

    VodPurchaseClickListener(VideoHomeBuyDialogListener paramVideoHomeBuyDialogListener) {
        this.owner = paramVideoHomeBuyDialogListener;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        VideoHomeActivity localVideoHomeActivity = this.owner.parent.activity;
        // Built before the checks, so getSelectedVideo must not return null even when nothing is
        // sent.
        ValueMap localValueMap = ValueMap.newBuilder(1).put("id", VideoHomeActivity.getSelectedVideo(this.owner.parent.activity).id).build();
        if (!NetworkManager.instance.isConnected()) {
            // The connection failure dialog is shown only once
            if (!MyApplication.sessionReady) {
                // The flag is set before the dialog shows and is not cleared here, so later
                // failures stay silent.
                MyApplication.sessionReady = true;
                DialogUtils.showInfoDialogWithReset(localVideoHomeActivity.getApplicationContext(), localVideoHomeActivity.getString(R.string.msg_caption), localVideoHomeActivity.getString(R.string.msg_connection_fail), localVideoHomeActivity.getString(R.string.btn_yes));
            }
        } else if (!localVideoHomeActivity.requesting) {
            Command localObject = null;
            if ("vod.buy".equals("vod.buy"))
                localObject = CommandFactory.createExtensionCommand("vod.buy", localValueMap);
            if (localObject != null) {
                localVideoHomeActivity.requesting = true;
                // The progress spinner is shown before the command is sent.
                localVideoHomeActivity.setSupportProgressBarIndeterminateVisibility(true);
                NetworkManager.instance.sendCommand(localObject);
            }
        }
    }
}
