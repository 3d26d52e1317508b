package unnamed;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * Base of the app's fragment pager adapters over the support FragmentPagerAdapter.
 */
public abstract class BasePagerAdapter extends FragmentPagerAdapter {

	public BasePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/** Overridden empty by some adapters; the pager never calls it. */
	public void finishUpdate(Object container) {
	}

	private ViewGroup destroyContainer;
	private int destroyPosition;

	/** The pager's destroyItem, under the name the adapters override. */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		destroyContainer = container;
		destroyPosition = position;
		unbindItem(object);
	}

	/** Detaches a page the pager drops; ModulePagerAdapter overrides it empty, so its pages stay. */
	public void unbindItem(Object object) {
		super.destroyItem(destroyContainer, destroyPosition, object);
	}
}
