/*
 * Confirm-button listener that sends the given register or unregister command with the item's
 * service and package ids as "svi" and "pki", through the fragment's single-flight sendRequest.
 */
package unnamed;

import android.content.DialogInterface;

final class RegisterDialogListener implements DialogInterface.OnClickListener {
	final LotteryHomeFragment owner;
	private final ServiceItem item;
	private final String action;

	RegisterDialogListener(LotteryHomeFragment fragment, final String action, final ServiceItem item) {
		this.owner = fragment;
		this.action = action;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		owner.sendRequest(action, ValueMap.newBuilder(2).put("svi", item.serviceId).put("pki", item.packageId).build());
	}
}
