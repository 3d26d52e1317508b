/*
 * Handles taps on a category grid's title bar. The tag set by addCategoryGrid names the list, and
 * "lot.le" or "lot.sc" opens the full list screen with its section title. Taps are ignored while a
 * request is pending.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belrotro.vinabox.R;

final class TitleClickListener2 implements View.OnClickListener {
	final LotteryHomeFragment owner;

	TitleClickListener2(LotteryHomeFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (!owner.requesting) {
			final String cmd = view.getTag().toString();
			if (cmd != null) {
				if (cmd.equals("lot.le")) {
					final Intent intent = AppUtils.nattyListIntent(owner.activity.getApplicationContext(), "lot.le", owner.activity.getString(R.string.title_xoso_kqtt));
					owner.startActivity(intent);
				} else if (cmd.equals("lot.sc")) {
					final Intent intent = AppUtils.nattyListIntent(owner.activity.getApplicationContext(), "lot.sc", owner.activity.getString(R.string.title_xoso_soicau));
					owner.startActivity(intent);
				}
			}
		}
	}
}
