/*
 * Handles taps on the three-cell menu grid built by LotteryHomeFragment.showHomeGrid. The tapped
 * cell's tag is a TitleUrlItem whose title field holds a command key, and each of the three keys
 * opens its own screen. Taps are ignored while the fragment has a request in flight.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.LotteryScheduleActivity;
import com.belrotro.vinabox.LotteryStatisticActivity;
import com.belrotro.vinabox.R;

final class HomeItemClickListener implements AdapterView.OnItemClickListener {
	final LotteryHomeFragment owner;

	HomeItemClickListener(LotteryHomeFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (!owner.requesting) {
			final TitleUrlItem item = (TitleUrlItem) view.getTag();
			if (item != null) {
				// The title field carries the command key, not display text; the visible label was
				// stored in url by showHomeGrid.
				if (item.title.equals("lot.com")) {
					final Intent intent = AppUtils.nattyListIntent(owner.activity.getApplicationContext(), "lot.com", owner.activity.getString(R.string.title_xoso_kqmoinhat));
					owner.startActivity(intent);
				} else if (item.title.equals("lot.qui")) {
					final Intent intent = new Intent(owner.activity.getApplicationContext(), LotteryStatisticActivity.class);
					owner.startActivity(intent);
				} else if (item.title.equals("lot.pai")) {
					final Intent intent = new Intent(owner.activity.getApplicationContext(), LotteryScheduleActivity.class);
					intent.putExtra("cmd", "lot.pai");
					intent.putExtra("tl", owner.activity.getString(R.string.title_xoso_lichmothuong));
					owner.startActivity(intent);
				}
			}
		}
	}
}
