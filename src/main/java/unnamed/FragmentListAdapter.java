/*
 * Serves a caller-supplied fragment list to BasePagerAdapter: the page count is the list size, and
 * every element must be a Fragment for getItem's cast.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public final class FragmentListAdapter extends BasePagerAdapter {
	private List fragments;

	public FragmentListAdapter(FragmentManager fm, List fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public final Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public final int getCount() {
		return fragments.size();
	}

}
