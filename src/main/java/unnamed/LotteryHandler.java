package unnamed;

import android.os.Message;

import com.belrotro.vinabox.LotteryActivity;

/**
 * Implementation of {@link MessageHandlerBase}.<br>
 * Passes responses to {@link LotteryActivity}.
 * 
 * @see MessageHandlerBase
 * @see LotteryActivity
 */
public final class LotteryHandler extends MessageHandlerBase {
    private final LotteryActivity activity;

    public LotteryHandler(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Request response = (Request)msg.obj;

        if (response != null && msg.what == 0) {
            LotteryActivity.handleResponse(activity, response.getParams());
        }
    }
}
