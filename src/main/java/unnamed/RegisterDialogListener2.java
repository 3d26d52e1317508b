/*
 * Confirm action of the service dialog that an "s2.st" reply opens. It sends the chosen "s2.rg" or
 * "s2.urg" command with the item's service and package ids, unless the device is offline, when the
 * connection dialog is shown once per MyApplication.sessionReady, or the fragment is already
 * loading.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;

final class RegisterDialogListener2
  implements DialogInterface.OnClickListener
{
  final NewsCategoryFragment fragment;
  private final String command;
  private final ServiceItem item;
  
  RegisterDialogListener2(final NewsCategoryFragment fragment, final String command, final ServiceItem item) {
	  super();
	  this.fragment = fragment;
	  this.command = command;
	  this.item = item;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	  // "svi" and "pki" carry the item's service and package ids.
	  final ValueMap args = ValueMap.newBuilder(2).put("svi", item.serviceId).put("pki", item.packageId).build();
	  Command request = null;
	  if (!NetworkManager.instance.isConnected()) {
		if (!MyApplication.sessionReady) {
		  MyApplication.sessionReady = true;
		  DialogUtils.showInfoDialogWithReset(fragment.activity, fragment.getString(R.string.msg_caption), fragment.getString(R.string.msg_connection_fail), fragment.getString(R.string.btn_yes));
		}
		return;
	  }
	  // The shared loading flag also blocks this while a news list request is in flight.
	  if (fragment.loading) return;
	  request = CommandFactory.createExtensionCommand(this.command, args);
	  // handleResponse clears loading when the "s2" reply arrives and shows its toast.
	  fragment.loading = true;
	  fragment.activity.setSupportProgressBarIndeterminateVisibility(false);
	  NetworkManager.instance.sendCommand(request);
	}
}
