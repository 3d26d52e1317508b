/*
 * List row tap: stores the position for MenuActionRunnable, closes the sliding menu with
 * animation, then posts the fragment's action runnable.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.slidingmenu.lib.app.SlidingFragmentActivity;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MenuLeftFragment fragment;

	MenuItemClickListener(MenuLeftFragment fragment) {
		this.fragment = fragment;
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Stored first, since the posted runnable reads it when it runs; a failing cast still
		// reaches finally.
		fragment.selectedIndex = position;
		try {
			((SlidingFragmentActivity) (fragment.activity)).getSlidingMenu()
					.showContent(true);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// run the selected action shortly after the menu starts closing
			fragment.handler.postDelayed(fragment.closeMenuRunnable, 30);

		}
	}
}
