/*
 * Sends a query submitted in the search screen's SearchView to RbtSearchActivity.showResultsOf,
 * which updates the results on the same screen.
 */
package unnamed;

import com.actionbarsherlock.widget.SearchView;
import com.belrotro.vinabox.RbtSearchActivity;

public final class RbtSearchQueryListener implements SearchView.OnQueryTextListener {
	final RbtSearchActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public RbtSearchQueryListener(final RbtSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onQueryTextSubmit(final String query) {
		boolean handled = false;
		
		// The trimmed query must be non-empty and at least 3 characters long. For example, " ab "
		// is rejected and false is returned.
		if(!AppUtils.isEmpty(query.trim()) && query.trim().length() >= 3) {
			// Unlike the submit check elsewhere, the trimmed text is what gets passed on.
			RbtSearchActivity.showResultsOf(activity, query.trim());
			handled = true;
		}
		
		return handled;
	}

	@Override
	public final boolean onQueryTextChange(final String newText) {
		return false;
	}
}
