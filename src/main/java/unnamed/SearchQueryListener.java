package unnamed;

import android.content.Intent;

import com.actionbarsherlock.widget.SearchView;
import com.belrotro.vinabox.GameHomeActivity;

/**
 * Implementation of {@link SearchView.OnQueryTextListener}.<br>
 * Starts a game search for the submitted query.
 * 
 * @see SearchView.OnQueryTextListener
 * @see GameHomeActivity
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {

    private final GameHomeActivity activity;

    public SearchQueryListener(GameHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        if (!GameHomeActivity.isLoading(this.activity)) {
            if (!AppUtils.isEmpty(query.trim()) && query.trim().length() > 0) {
                // Start searching activity if all search terms are valid
                Intent intentFind = AppUtils.nattyListIntIdIntent(this.activity.getApplicationContext(), "ga.find", 0, query.trim());
                this.activity.startActivity(intentFind);
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        return false;
    }

}
