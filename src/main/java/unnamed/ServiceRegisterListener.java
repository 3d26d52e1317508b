/*
 * When the confirmation dialog is clicked, sends the register or unregister command chosen by
 * RelaxHomeHandler with the service's "svi" and "pki" ids. Offline, it shows the
 * connection-failure dialog only while MyApplication.sessionReady is false. Online, loading blocks
 * a second request until RelaxHomeHandler clears it on the reply.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;

/*
 * Callback to handle services register/unregister requests
 */
final class ServiceRegisterListener implements DialogInterface.OnClickListener
{
	final RelaxHomeFragment fragment;
	
	private final String command;
	private final ServiceItem service;
	
	ServiceRegisterListener(final RelaxHomeFragment fragment, final String command, final ServiceItem service)
	{
		this.fragment = fragment;
		this.command = command;
		this.service = service;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		final ValueMap params = ValueMap.newBuilder(2)
				.put("svi", service.serviceId)
				.put("pki", service.packageId)
				.build();
		
		if (!NetworkManager.instance.isConnected()) 
		{
			if (!MyApplication.sessionReady)
			{
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(fragment.activity, fragment.getString(R.string.msg_caption), fragment.getString(R.string.msg_connection_fail), fragment.getString(R.string.btn_yes));
			}
		} 
		else 
		{
			// A click while another request is in flight is dropped without feedback.
			if (!fragment.loading) 
			{
				final Command c = CommandFactory.createExtensionCommand(command, params);
				
				fragment.loading = true;
				// The handler calls setSupportProgressBarIndeterminateVisibility(false) on every "s2" reply.
				fragment.activity.setSupportProgressBarIndeterminateVisibility(true);
				NetworkManager.instance.sendCommand(c);
			}
		}
	}
}
