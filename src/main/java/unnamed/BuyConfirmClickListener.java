package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;

final class BuyConfirmClickListener implements DialogInterface.OnClickListener {
    final BuyDialogListener2 owner;

    BuyConfirmClickListener(BuyDialogListener2 buydialoglistener2) {
        owner = buydialoglistener2;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    	ContentListFragment contentlistfragment = owner.owner.owner;
        // vod.buy.<key> matches the extra listener the fragment registers in onStart, so the reply
        // reaches ContentListHandler.
        String s = (new StringBuilder("vod.buy.")).append(owner.owner.owner.key).toString();
        ValueMap valuemap = ValueMap.newBuilder(1).put("id", owner.owner.owner.selectedItem.id).build();
        // When offline, the connection dialog is shown only while sessionReady is false; otherwise
        // the buy is sent only if loading is clear, the same flag that page loads use.
        if(!NetworkManager.instance.isConnected()){
        	if(!MyApplication.sessionReady){
        		MyApplication.sessionReady = true;
        		DialogUtils.showInfoDialogWithReset(contentlistfragment.activity, contentlistfragment.getString(R.string.msg_caption), contentlistfragment.getString(R.string.msg_connection_fail), contentlistfragment.getString(R.string.btn_yes));
        	}
        }else if(contentlistfragment.loading == false)
        {
            Command command = CommandFactory.createExtensionCommand(s, valuemap);
            contentlistfragment.loading = true;
            // Showing the progress here is paired with hiding it when the vod.buy reply is handled.
            contentlistfragment.activity.setSupportProgressBarIndeterminateVisibility(true);
            contentlistfragment.setState(LoadState.Loading);
            NetworkManager.instance.sendCommand(command);
        }
    }
}
