package unnamed;

import android.content.Intent;
import android.view.View;

import com.belrotro.vinabox.FixedTabActivity;
import com.belrotro.vinabox.GameHomeActivity;

/**
 * Implementation of {@link View.OnClickListener}.<br>
 * Opens the game tabs of {@link FixedTabActivity} at position 1.
 * 
 * @see View.OnClickListener
 * @see GameHomeActivity
 */
public final class LotteryTabClickListener implements View.OnClickListener {

    private final GameHomeActivity activity;

    public LotteryTabClickListener(GameHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clear focus and start FixedTabActivity
        GameHomeActivity.getSearchView(this.activity).clearFocus();

        if (!GameHomeActivity.isLoading(this.activity)) {
            Intent intentLottery = new Intent(this.activity.getApplicationContext(), FixedTabActivity.class);
            intentLottery.putExtra("cmd", "ga");
            intentLottery.putExtra("ps", 1);
            this.activity.startActivity(intentLottery);
        }

    }

}
