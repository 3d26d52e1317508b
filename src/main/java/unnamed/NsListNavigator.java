package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Always opens the ns.ls list; the caller's string is ignored.
 */
public final class NsListNavigator implements ItemNavigator {
	@Override
	public final void open(Context paramContext, ListItem paramListItem, String paramString) {
		TitleUrlItem localTitleUrlItem = (TitleUrlItem) paramListItem;
		// The item title and URL are passed as the list's name and id.
		Intent localIntent = AppUtils.nattyListWithIdIntent(paramContext.getApplicationContext(), "ns.ls", localTitleUrlItem.title, localTitleUrlItem.url);
		paramContext.startActivity(localIntent);
	}

	@Override
	public final void openFragment(Fragment paramFragment, ListItem paramListItem, String paramString) {
	}
}
