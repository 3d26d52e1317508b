/*
 * open treats the item as a ChannelItem and starts a list screen for the fixed command "lot.le1",
 * whatever command is passed, with the channel's id, title and description. openFragment does
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

public final class LotteryPlayHandler implements ItemNavigator {

	@Override
	public final void open(Context context, ListItem item, String command) {
		ChannelItem channel = (ChannelItem) item;
		context.startActivity(AppUtils.nattyListBoardIntent(context.getApplicationContext(),
				"lot.le1", String.valueOf(channel.id), channel.title, channel.description, null));
	}

	@Override
	public final void openFragment(Fragment fragment, ListItem item, String command) {
	}
}
