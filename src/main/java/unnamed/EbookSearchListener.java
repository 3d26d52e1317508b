/*
 * Search box listener for the ebook home screen. A submitted, non-blank query opens a results
 * screen through an intent built for the eb.sr command with the trimmed query, unless the activity
 * is loading.
 */
package unnamed;

import com.actionbarsherlock.widget.SearchView;
import com.belrotro.vinabox.EbookHomeActivity;

public final class EbookSearchListener implements SearchView.OnQueryTextListener {
    final EbookHomeActivity activity;

    public EbookSearchListener(EbookHomeActivity act) {
        this.activity = act;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        boolean stopSearching = false;
        if (!EbookHomeActivity.isLoading(this.activity)) {
            if (!(AppUtils.isEmpty(query.trim()) || query.trim().length() <= 0)) {
                this.activity.startActivity(AppUtils.nattyListIntIdIntent(this.activity.getApplicationContext(), "eb.sr", 0, query.trim()));
                stopSearching = true;
            }
        }
        // Returning true reports the submit as handled. False, returned for a blank query or while
        // loading, lets the search view apply its default handling.
        return stopSearching;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        return false;
    }
}
