/*
 * Dialog button handler that sends the stored register or unregister command for one service, with
 * its serviceId as svi and its packageId as pki, through the fragment's requestData.
 */
package unnamed;

import android.content.DialogInterface;

final class ServiceSubscribeListener implements DialogInterface.OnClickListener {
	final ServiceListFragment3 fragment;
	private final String cmd;
	private final ServiceItem service;
	
	ServiceSubscribeListener(ServiceListFragment3 fragment, String cmd, ServiceItem service) {
		this.fragment = fragment;
		this.cmd = cmd;
		this.service = service;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.requestData(cmd, ValueMap
				.newBuilder(2).put("svi", service.serviceId)
				.put("pki", service.packageId).build());
		
	}

}
