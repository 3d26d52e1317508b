package unnamed;

import android.content.Intent;
import android.view.View;

import com.belrotro.vinabox.FixedTabActivity;
import com.belrotro.vinabox.GameHomeActivity;

/**
 * Implementation of {@link View.OnClickListener}.<br>
 * Opens the game tabs of {@link FixedTabActivity} at position 0.
 * 
 * @see View.OnClickListener
 * @see GameHomeActivity
 */
public final class ResultTabClickListener implements View.OnClickListener {

    private final GameHomeActivity activity;

    public ResultTabClickListener(GameHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clear focus and start FixedTabActivity
        GameHomeActivity.getSearchView(this.activity).clearFocus();

        if (!GameHomeActivity.isLoading(this.activity)) {
            Intent intentResult = new Intent(this.activity.getApplicationContext(), FixedTabActivity.class);
            intentResult.putExtra("cmd", "ga");
            intentResult.putExtra("ps", 0);
            this.activity.startActivity(intentResult);
        }
    }

}
