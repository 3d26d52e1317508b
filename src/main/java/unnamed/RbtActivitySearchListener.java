/*
 * Turns a query submitted in the activity's SearchView into a launch of RbtSearchActivity, with
 * the query passed under the "key" extra.
 */
package unnamed;

import android.content.Intent;

import com.actionbarsherlock.widget.SearchView;
import com.belrotro.vinabox.RbtActivity;
import com.belrotro.vinabox.RbtSearchActivity;

public final class RbtActivitySearchListener implements SearchView.OnQueryTextListener {
	final RbtActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public RbtActivitySearchListener(final RbtActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onQueryTextSubmit(final String query) {
		boolean handled = false;
		
		// The trimmed query must be non-empty and at least 3 characters long; " ab " trims to 2
		// and is rejected, and false is returned.
		if(!AppUtils.isEmpty(query.trim()) && query.trim().length() >= 3) {
			final Intent it = new Intent(activity.getApplicationContext(), RbtSearchActivity.class);
			// The untrimmed query is passed on, so any surrounding spaces reach the search screen.
			it.putExtra("key", query);
			activity.startActivity(it);
			
			handled = true;
		}
		
		return handled;
	}

	@Override
	public final boolean onQueryTextChange(final String newText) {
		return false;
	}
}
