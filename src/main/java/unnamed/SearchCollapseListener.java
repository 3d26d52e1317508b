package unnamed;

import android.view.MenuItem;

import com.belrotro.vinabox.fragment.ContactsListFragment;

/**
 * Closing the search box clears the search and the selection and lists all contacts again.
 */
public final class SearchCollapseListener implements MenuItem.OnActionExpandListener {
	private final ContactsListFragment fragment;

	public SearchCollapseListener(ContactsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		return true;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		ContactsListFragment.clearSelection(fragment);
		ContactsListFragment.setQuery(fragment, null);
		fragment.getLoaderManager().restartLoader(1, null, fragment);
		return true;
	}
}
