/*
 * Routes a TitleUrlItem by command and title either to a web page intent or to a list intent; the
 * fragment variant does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public final class LookupNavigator implements ItemNavigator {
	@Override
	public final void open(Context context, ListItem item, String command) {
		TitleUrlItem urlItem = (TitleUrlItem) item;
		// A null command throws here.
		if (command.equals("lookup")) {
			// Under "lookup" the title picks the target: "0" opens a web page with "dt.xr", "1"
			// with "dt.go", "2" opens the "wt" list, and any other title starts nothing.
			if (urlItem.title.equals("0")) {
				Intent intent = AppUtils.webActivityIntent(context.getApplicationContext(), urlItem.url, "dt.xr", urlItem.title);
				context.startActivity(intent);
			}else if (urlItem.title.equals("1")) {
				Intent intent = AppUtils.webActivityIntent(context.getApplicationContext(), urlItem.url, "dt.go", urlItem.title);
				context.startActivity(intent);
			}else if (urlItem.title.equals("2")) {
				Intent intent = AppUtils.nattyListWithIdIntent(context.getApplicationContext(), "wt", urlItem.title, urlItem.url);
				context.startActivity(intent);
			}
		}else if (command.equals("wt")) {
			Intent intent = AppUtils.webActivityIntent(context.getApplicationContext(), urlItem.url, "wt", urlItem.title);
			context.startActivity(intent);
		}
	}

	@Override
	public final void openFragment(Fragment fragment, ListItem item, String command) {
	}
}
