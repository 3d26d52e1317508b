/*
 * Handles taps in the category grids, using the grid's tag to tell the results list from the
 * predictions list. A result tap opens its board view through a "lot.le1" intent. A prediction tap
 * either opens the buy screen directly or, when the item's url is set, first asks for confirmation
 * and then sends "lot.buy".
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.R;

final class TicketItemClickListener implements AdapterView.OnItemClickListener {
	final LotteryHomeFragment owner;

	TicketItemClickListener(LotteryHomeFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (!owner.requesting) {
			String category = parent.getTag().toString();

			// Stored on the fragment so that openBuyScreen and the confirm listener can read it
			// later.
			owner.selectedTicket = (ChannelItem) view.getTag();
			if (category != null && owner.selectedTicket != null) {
				if (category.equals("lot.le")) {
					final Intent intent = AppUtils.nattyListBoardIntent(owner.activity.getApplicationContext(), "lot.le1", String.valueOf(owner.selectedTicket.id), owner.selectedTicket.title, owner.selectedTicket.description, null);
					owner.activity.startActivity(intent);
				} else if (category.equals("lot.sc")) {
					if (ParseHelper.isNullOrZero(owner.selectedTicket.url))
						owner.openBuyScreen();
					else {
						String message = String.format(owner.getString(R.string.msg_nhaccho_mua), AppUtils.buildMessage(owner.selectedTicket.url));
						String ok = owner.getString(R.string.btn_yes);
						DialogUtils.showConfirmDialog(owner.activity, owner.selectedTicket.title, message, ok,  new BuyDialogListener3(this,owner.selectedTicket.id));
					}
				}
			}
		}
	}
}
