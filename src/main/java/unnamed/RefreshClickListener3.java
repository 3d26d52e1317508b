/*
 * Restarts a ServiceListFragment3 list from the first page: it resets loading, endOfPage and page
 * to -1, then calls loadList.
 */
package unnamed;

import android.view.View;

final class RefreshClickListener3 implements View.OnClickListener {
	final ServiceListFragment3 fragment;
	
	RefreshClickListener3(ServiceListFragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loading = false;
		fragment.endOfPage = false;
		fragment.page = -1;
		fragment.loadList(fragment.cmd);
	}
}
