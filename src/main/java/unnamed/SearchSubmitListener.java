/*
 * Search box listener that opens a find listing for the submitted query in the activity's current
 * mode; typing alone does nothing.
 */
package unnamed;

import android.content.Intent;

import com.actionbarsherlock.widget.SearchView;
import com.belrotro.vinabox.AudioActivity;

public final class SearchSubmitListener implements SearchView.OnQueryTextListener {

    public SearchSubmitListener(AudioActivity activity) {
        this.activity = activity;
    }

    public final boolean onQueryTextSubmit(String query) {
        boolean handled = false;
        // The query is trimmed only for this check, and the untrimmed text is passed on. A query
        // of only spaces is not submitted, while " rock " goes through with its spaces.
        if (!AppUtils.isEmpty(query.trim()) && query.trim().length() > 0) {
            Intent intent = AppUtils.nattyListTypedIntent(this.activity.getApplicationContext(), "au.find", query, query, AudioActivity.getMode(this.activity));
            this.activity.startActivity(intent);
            handled = true;
        }

        // Returning false for a blank query leaves the submit to the SearchView's default
        // handling.
        return handled;
    }

    public final boolean onQueryTextChange(String newText) {
        // Returning false leaves text changes to the SearchView's default handling.
        return false;
    }

    final AudioActivity activity;
}
