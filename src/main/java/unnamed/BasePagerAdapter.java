package unnamed;

import android.support.v4.app.FragmentPagerAdapter;

/**
 * Base of the app's fragment pager adapters over the support FragmentPagerAdapter.
 */
public abstract class BasePagerAdapter extends FragmentPagerAdapter {

	public BasePagerAdapter(q fm) {
		super(fm.manager);
	}

	/** Overridden empty by some adapters; the pager never calls it. */
	public void finishUpdate(Object container) {
	}

	/** Overridden empty by some adapters; the pager never calls it. */
	public void unbindItem(Object object) {
	}
}
