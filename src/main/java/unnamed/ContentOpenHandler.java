/*
 * open treats the item as a PlaylistItem and starts the activity built by
 * AppUtils.lotteryBoardIntent with the given command. openFragment does nothing.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

public final class ContentOpenHandler implements ItemNavigator {

	@Override
	public final void open(Context context, ListItem item, String command) {
		PlaylistItem playlist = (PlaylistItem) item;
		context.startActivity(AppUtils.lotteryBoardIntent(context.getApplicationContext(), playlist, command));
	}

	@Override
	public final void openFragment(Fragment fragment, ListItem item, String command) {
	}
}
