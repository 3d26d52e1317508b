package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Always opens the ns.ls list; the caller's string is ignored.
 */
public final class NsListNavigator implements ItemNavigator {
	@Override
	public final void open(Context context, ListItem item, String key) {
		TitleUrlItem titleItem = (TitleUrlItem) item;
		// The item title and URL are passed as the list's name and id.
		Intent intent = AppUtils.nattyListWithIdIntent(context.getApplicationContext(), "ns.ls", titleItem.title, titleItem.url);
		context.startActivity(intent);
	}

	@Override
	public final void openFragment(Fragment fragment, ListItem item, String key) {
	}
}
