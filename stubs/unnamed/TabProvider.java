package unnamed;

import android.view.View;

/**
 * Stand-in for the tabs adapter of ViewPagerExtensions (no jar is served): makes the view of the
 * tab at a position for a FixedTabsView or ScrollingTabsView.
 */
public interface TabProvider {

    View getTabView(int position);
}
