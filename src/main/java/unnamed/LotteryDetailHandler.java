/*
 * open treats the item as a ChannelItem and starts the activity from AppUtils.lotteryIntent,
 * passing its id as a string and its title. openFragment does nothing.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

public final class LotteryDetailHandler implements ItemNavigator {

	@Override
	public final void open(Context context, ListItem item, String command) {
		ChannelItem channel = (ChannelItem) item;
		context.startActivity(AppUtils.lotteryIntent(context.getApplicationContext(), String.valueOf(channel.id), channel.title));
	}

	@Override
	public final void openFragment(Fragment fragment, ListItem item, String command) {
	}
}
