package unnamed;

import android.support.v4.view.ViewPager;

/**
 * Page change listener of the app's view pagers and page indicators.
 */
public interface PagePositionListener extends ViewPager.OnPageChangeListener {
}
