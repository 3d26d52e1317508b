/*
 * Builds a fixed set of pages once. For category "fb" it creates three fragments of different
 * classes, in order, each with its own command and the account id as "id". Any other category
 * leaves the pager with zero pages. getItem and getCount only read the stored list.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public final class HomePagerAdapter extends BasePagerAdapter {
	private ArrayList fragments = new ArrayList();
	private String accountId;

	public HomePagerAdapter(final FragmentManager fm,
							final String accountId, final String category) {
		super(fm);
		// Must be assigned before buildArgs runs, since every bundle copies it.
		this.accountId = accountId;

		// the football category provides three fragments
		if ("fb".equals(category)) {
			MatchListFragment fg1 = new MatchListFragment();
			fg1.setArguments(this.buildArgs("fb.ts"));

			SportBetFragment fg2 = new SportBetFragment();
			fg2.setArguments(this.buildArgs("fb.od"));

			WebDetailFragment fg3 = new WebDetailFragment();
			fg3.setArguments(this.buildArgs("dt.ykcg"));
			fragments.add(fg1);
			fragments.add(fg2);
			fragments.add(fg3);
		}
	}

	private Bundle buildArgs(final String cmd) {
		Bundle bdl = new Bundle();
		bdl.putString("cmd", cmd);
		bdl.putString("id", accountId);
		return bdl;
	}

	/**
	 * Positions outside [0, getCount()) throw from the list.
	 */
	@Override
	public Fragment getItem(final int position) {
		// Provide the appropriate fragment for the given position
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		// Provide the number of items
		return fragments.size();
	}

	@Override
	public void finishUpdate(Object container) {
	}
}
