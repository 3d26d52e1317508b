package unnamed;

import android.support.v4.view.ViewPager;

import com.belrotro.vinabox.RbtActivity;

public final class RbtActivityPageListener implements ViewPager.OnPageChangeListener {
	final RbtActivity activity;
	private int level;

	/**
	 * Constructor
	 * @param activity
	 */
	public RbtActivityPageListener(final RbtActivity activity) {
		this.activity = activity;		
		level = 0;
	}
	
	/**
	 * Called when a page is selected
	 * 
	 * @param pos
	 */
	@Override
	public final void onPageSelected(final int pos) {
		// pos is used unchanged as the footer tab index, so pages and tabs must share the same
		// order.
		activity.footerFragment.selectTab(pos);
	}

	/**
	 * Called when a page is scrolled
	 * 
	 * @param position
	 * @param offset
	 * @param offsetPixels
	 */
	@Override
	public final void onPageScrolled(final int position, final float offset,
			final int offsetPixels) {

	}

	/**
	 * Set current level
	 */
	@Override
	public final void onPageScrollStateChanged(final int level) {
		// The level is only stored here; nothing in this class reads it.
		this.level = level;
	}
}
