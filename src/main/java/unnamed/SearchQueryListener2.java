/*
 * Turns each edit of the search text into a new contacts query on the fragment, skipping edits
 * that leave the query unchanged.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.SearchView;

import com.belrotro.vinabox.fragment.ContactsListFragment;

/**
 * Reloads the contacts list for each change of the search text.
 */
public final class SearchQueryListener2 implements SearchView.OnQueryTextListener {
	private final ContactsListFragment fragment;

	public SearchQueryListener2(ContactsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit to SearchView's default handling, since filtering already
		// happens as the text changes.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		String current = ContactsListFragment.getQuery(fragment);
		// A null query counts as "", so clearing a box that is already empty restarts nothing.
		if (TextUtils.equals(newText, current == null ? "" : current)) {
			return true;
		}
		ContactsListFragment.setQuery(fragment, TextUtils.isEmpty(newText) ? null : newText);
		ContactsListFragment.markSelectionPending(fragment);
		fragment.getLoaderManager().restartLoader(1, null, fragment);
		return true;
	}
}
