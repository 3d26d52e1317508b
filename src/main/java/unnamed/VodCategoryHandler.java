/*
 * open treats the item as a TitleUrlItem and opens a "vod.cat" list for its id, shown under its
 * url text. It ignores the command argument, and openFragment does nothing.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

public final class VodCategoryHandler implements ItemNavigator {
	@Override
	public final void open(Context context, ListItem item, String command) {
		TitleUrlItem category = (TitleUrlItem) item;
		context.startActivity(AppUtils.nattyListWithIdIntent(context.getApplicationContext(), "vod.cat", String.valueOf(category.id), category.url));
	}

	@Override
	public final void openFragment(Fragment fragment, ListItem item, String command) {
	}
}
