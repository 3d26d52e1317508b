/*
 * Positive-button handler of the register or unregister dialog that HomeFragment builds from an
 * "s2.st" reply; cmd is "s2.rg" or "s2.urg". It sends the service's "svi" and "pki" ids and turns
 * on the action bar progress, which handleResponse turns off when the reply arrives.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;

final class RegisterClickListener implements DialogInterface.OnClickListener
{
    private final String cmd;
    final HomeFragment owner;
    private final ServiceItem item;
    
    RegisterClickListener(HomeFragment owner, String cmd, ServiceItem item)
    {
        this.owner = owner;
        this.cmd = cmd;
        this.item = item;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        ValueMap params = ValueMap.newBuilder(2).put("svi", item.serviceId).put("pki", item.packageId).build();
        // Offline, the connection-failure dialog shows only if MyApplication.sessionReady was
        // false. While a command is outstanding, the click sends nothing.
        if(!NetworkManager.instance.isConnected())
        {
            if(!MyApplication.sessionReady)
            {
                MyApplication.sessionReady = true;
                DialogUtils.showInfoDialogWithReset(owner.activity, owner.getString(R.string.msg_caption), owner.getString(R.string.msg_connection_fail), owner.getString(R.string.btn_yes));
            }
        } else
        if(!owner.loading)
        {
            Command command = CommandFactory.createExtensionCommand(cmd, params);
            owner.loading = true;
            owner.activity.setSupportProgressBarIndeterminateVisibility(true);
            NetworkManager.instance.sendCommand(command);
        }
    }
}
