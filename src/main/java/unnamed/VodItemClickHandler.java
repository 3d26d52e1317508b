/*
 * Only openFragment acts: it starts an ActionBarSherlock action mode on the fragment's activity,
 * with VodItemMenuCallback offering actions for the tapped VodItem. If that activity is not a
 * SherlockFragmentActivity, the cast throws and the method returns without a menu. open does
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public final class VodItemClickHandler implements ItemNavigator {
	private final String tag;

	public VodItemClickHandler() {
		super();
		this.tag = "VodItemClick";
	}

	@Override
	public final void open(Context context, ListItem item, String command) {
	}

	@Override
	public final void openFragment(Fragment fragment, ListItem item, String command) {
		VodItem vod = (VodItem) item;
		SherlockFragmentActivity activity;
		try {
			activity = (SherlockFragmentActivity) fragment.getActivity();
		} catch (Exception e) {
			return;
		}
		VodItemMenuCallback callback = new VodItemMenuCallback(this, vod, fragment);
		activity.getSherlock().startActionMode(callback);
	}
}
