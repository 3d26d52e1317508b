/*
 * Routes taps on lottery ChannelItems by command. open handles "lot.rs" by starting a web
 * activity. openFragment handles "lot.sc" by either opening a "lot.buy" list or asking for
 * purchase confirmation. Other commands do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.belrotro.vinabox.NattyListActivity;
import com.belrotro.vinabox.R;

public final class XosoItemClickHandler implements ItemNavigator {
	private final String tag;

	public XosoItemClickHandler() {
		super();
		this.tag = "XosoItemClick";
	}

	@Override
	public final void open(Context context, ListItem item, String command) {
		ChannelItem channel = (ChannelItem) item;
		if (command.equals("lot.rs")) {
			context.startActivity(AppUtils.webActivityNoSttIntent(context.getApplicationContext(), "", channel.title, "dt.lot", channel.imageUrl));
		}
	}

	@Override
	public final void openFragment(Fragment fragment, ListItem item, String command) {
		ChannelItem channel = (ChannelItem) item;
		FragmentActivity activity = fragment.getActivity();
		// A fragment with no activity gets nothing done; any command other than "lot.sc" is also
		// skipped.
		if (activity != null && command.equals("lot.sc")) {
			// channel.url is the value formatted into the confirmation message. When
			// ParseHelper.isNullOrZero reports it null or zero, no confirmation is asked, and
			// NattyListActivity opens directly with "lot.buy", the title as id and the imageUrl as
			// key.
			if (ParseHelper.isNullOrZero(channel.url)) {
				Intent intent = new Intent(activity.getApplicationContext(), NattyListActivity.class);
				intent.putExtra("cmd", "lot.buy");
				intent.putExtra("id", channel.title);
				intent.putExtra("key", channel.imageUrl);
				activity.startActivity(intent);
				return;
			}
			try {
				String message = String.format(activity.getString(R.string.msg_nhaccho_mua), AppUtils.buildMessage(channel.url));
				String ok = activity.getString(R.string.btn_yes);
				ServiceListFragment2 listFragment = (ServiceListFragment2) fragment;
				DialogUtils.showConfirmDialog(activity, channel.title, message, ok, new XosoBuyClickListener(this, listFragment, channel));
			} catch (Exception e) {
				DialogUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.msg_error_unknown));
			}
		}
	}
}
