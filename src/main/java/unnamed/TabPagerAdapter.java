/*
 * Supplies the header buttons for a tabbed pager. The tab titles are fixed once in the constructor
 * from type: two for "vod" or "ga", four for "rbt" or any type starting with "au", and two each
 * for "fb" and "ns". getTabView inflates a new tab_fixed view per call, uses its root as a
 * ViewPagerTabButton, and labels it with the title at that index.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.actionbarsherlock.viewpaper.extensions.ViewPagerTabButton;
import com.belrotro.vinabox.R;

/**
 * Provides the tab header views; the tab titles depend on the given type.
 */
public final class TabPagerAdapter implements TabProvider {

	private Activity activity;
	private String[] titles;

	public TabPagerAdapter(Activity aActivity, String type) {
		activity = aActivity;
		if ("vod".equals(type) || "ga".equals(type)) {
			titles = new String[] { activity.getString(R.string.title_favorite), activity.getString(R.string.title_downloaded) };
		} else if ("rbt".equals(type) || type.startsWith("au")) {
			titles = new String[] { activity.getString(R.string.title_new), activity.getString(R.string.title_favorite),
					activity.getString(R.string.title_nhaccho_theloai), activity.getString(R.string.title_nhaccho_search_singer) };
		} else if ("fb".equals(type)) {
			titles = new String[] { activity.getString(R.string.sport_dayly), activity.getString(R.string.sport_league) };
		} else if ("ns".equals(type)) {
			titles = new String[] { activity.getString(R.string.title_vnp_vinanews), activity.getString(R.string.title_nhaccho_theloai) };
		}
	}
	/**
	 * Creates a view for the tab layout
	 * 
	 * @param tabIndex index of the tab
	 */
	@Override
	public View getTabView(int tabIndex) {
		final View rootView = activity.getLayoutInflater().inflate(R.layout.tab_fixed, null);
		final ViewPagerTabButton btnTab = (ViewPagerTabButton) rootView;
		// An index past the last title gets a button with no text set.
		if (tabIndex < titles.length) {
			btnTab.setText(titles[tabIndex]);
		}
		return btnTab;
	}

}
