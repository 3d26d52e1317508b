package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Routes lookup and wt items; for any other string the method does nothing.
 */
public final class LookupNavigator implements ItemNavigator {
	@Override
	public final void open(Context paramContext, ListItem paramListItem, String paramString) {
		TitleUrlItem localTitleUrlItem = (TitleUrlItem) paramListItem;
		// A null string throws here.
		if (paramString.equals("lookup")) {
			// Under lookup, title 0 opens dt.xr, 1 opens dt.go, and 2 opens the wt list; any other
			// title does nothing.
			if (localTitleUrlItem.title.equals("0")) {
				Intent localIntent3 = AppUtils.webActivityIntent(paramContext.getApplicationContext(), localTitleUrlItem.url, "dt.xr", localTitleUrlItem.title);
				paramContext.startActivity(localIntent3);
			}else if (localTitleUrlItem.title.equals("1")) {
				Intent localIntent2 = AppUtils.webActivityIntent(paramContext.getApplicationContext(), localTitleUrlItem.url, "dt.go", localTitleUrlItem.title);
				paramContext.startActivity(localIntent2);
			}else if (localTitleUrlItem.title.equals("2")) {
				Intent localIntent1 = AppUtils.nattyListWithIdIntent(paramContext.getApplicationContext(), "wt", localTitleUrlItem.title, localTitleUrlItem.url);
				paramContext.startActivity(localIntent1);
			}
		}else if (paramString.equals("wt")) {
			// Under wt, the web activity opens with command wt.
			Intent localWait = AppUtils.webActivityIntent(paramContext.getApplicationContext(), localTitleUrlItem.url, "wt", localTitleUrlItem.title);
			paramContext.startActivity(localWait);
		}
	}

	@Override
	public final void openFragment(Fragment paramFragment, ListItem paramListItem, String paramString) {
	}
}
