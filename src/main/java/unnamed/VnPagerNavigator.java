/*
 * Opens ViewPagerActivity with the fixed command "vn.dt"; the item and command arguments are
 * ignored and the fragment variant does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrotro.vinabox.ViewPagerActivity;

public final class VnPagerNavigator implements ItemNavigator {
	@Override
	public final void open(Context context, ListItem item, String command) {
		Intent intent = new Intent(context, ViewPagerActivity.class);
		intent.putExtra("cmd", "vn.dt");
		context.startActivity(intent);
	}

	@Override
	public final void openFragment(Fragment fragment, ListItem item, String command) {
	}
}
