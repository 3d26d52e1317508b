package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrotro.vinabox.ViewPagerActivity;

/**
 * Opens the dt.ns pager; the list item itself is not used.
 */
public final class NewsPagerNavigator implements ItemNavigator {
	@Override
	public final void open(Context paramContext, ListItem paramListItem, String paramString) {
		Intent localIntent = new Intent(paramContext, ViewPagerActivity.class);
		localIntent.putExtra("cmd", "dt.ns");
		// Only the string 129 is forwarded as cid; any other value starts the pager without one.
		if ((!AppUtils.isEmpty(paramString)) && (paramString.equals("129")))
			localIntent.putExtra("cid", paramString);
		paramContext.startActivity(localIntent);
	}

	@Override
	public final void openFragment(Fragment paramFragment, ListItem paramListItem, String paramString) {
	}
}
