/*
 * Confirms a VOD purchase by sending a "vod.buy.<key>" command that carries the selected item's id
 * through NetworkManager. It reaches the fragment through the chain of listener owners. When
 * offline it shows a connection-failure dialog instead, and while a load is pending it does
 * nothing. The fragment's registered handler later receives the reply and clears the loading
 * state.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;

final class BuyConfirmClickListener implements DialogInterface.OnClickListener {
    final BuyDialogListener2 owner;

    BuyConfirmClickListener(BuyDialogListener2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    	ContentListFragment fragment = owner.owner.owner;
        // This name matches the "vod.buy." handler name the fragment registers in onStart for VOD
        // lists.
        String name = (new StringBuilder("vod.buy.")).append(owner.owner.owner.key).toString();
        ValueMap params = ValueMap.newBuilder(1).put("id", owner.owner.owner.selectedItem.id).build();
        if(!NetworkManager.instance.isConnected()){
        	// The dialog opens only while sessionReady is false; setting it true keeps further
        	// offline taps from opening another one.
        	if(!MyApplication.sessionReady){
        		MyApplication.sessionReady = true;
        		DialogUtils.showInfoDialogWithReset(fragment.activity, fragment.getString(R.string.msg_caption), fragment.getString(R.string.msg_connection_fail), fragment.getString(R.string.btn_yes));
        	}
        }else if(fragment.loading == false)
        {
            Command command = CommandFactory.createExtensionCommand(name, params);
            fragment.loading = true;
            // Showing the progress here is paired with hiding it when the vod.buy reply is handled.
            fragment.activity.setSupportProgressBarIndeterminateVisibility(true);
            fragment.setState(LoadState.Loading);
            NetworkManager.instance.sendCommand(command);
        }
    }
}
