package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrotro.vinabox.ViewPagerActivity;

/**
 * Opens the vn.dt pager; the item and the string are ignored.
 */
public final class VnPagerNavigator implements ItemNavigator {
	@Override
	public final void open(Context paramContext, ListItem paramListItem, String paramString) {
		Intent localIntent = new Intent(paramContext, ViewPagerActivity.class);
		localIntent.putExtra("cmd", "vn.dt");
		paramContext.startActivity(localIntent);
	}

	@Override
	public final void openFragment(Fragment paramFragment, ListItem paramListItem, String paramString) {
	}
}
