/*
 * Opens ViewPagerActivity with the "dt.ns" command, ignoring the item.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrotro.vinabox.ViewPagerActivity;

public final class NewsPagerNavigator implements ItemNavigator {
	@Override
	public final void open(Context context, ListItem item, String key) {
		Intent intent = new Intent(context, ViewPagerActivity.class);
		intent.putExtra("cmd", "dt.ns");
		// key.equals runs only when AppUtils.isEmpty reports false; only the exact key "129" is
		// added as "cid", and any other key sends none.
		if ((!AppUtils.isEmpty(key)) && (key.equals("129")))
			intent.putExtra("cid", key);
		context.startActivity(intent);
	}

	@Override
	public final void openFragment(Fragment fragment, ListItem item, String key) {
	}
}
