/*
 * Confirm-button listener that sends a "lot.buy" request carrying the ticket id, through the
 * fragment that owns the originating item-click listener.
 */
package unnamed;

import android.content.DialogInterface;

final class BuyDialogListener3 implements DialogInterface.OnClickListener {
	final TicketItemClickListener parent;
	private final int id;


	BuyDialogListener3(TicketItemClickListener parent, int id) {
		this.parent = parent;
		this.id = id;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		parent.owner.sendRequest("lot.buy", ValueMap.newBuilder(1).put("id", id).build());
	}
}
