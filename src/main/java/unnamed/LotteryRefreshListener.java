package unnamed;

import android.view.View;

import com.belrotro.vinabox.LotteryActivity;

/**
 * Implementation of {@link View.OnClickListener}.<br>
 * Request lottery to update when user click refresh button.
 * 
 * @see View.OnClickListener
 * @see LotteryActivity
 */
public final class LotteryRefreshListener implements View.OnClickListener {

    private final LotteryActivity activity;

    public LotteryRefreshListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Reset the request flag, then request the lottery list again
        LotteryActivity.clearRequestFlag(this.activity);
        LotteryActivity.requestLotteryFor(this.activity, "lot.lis");
    }

}
