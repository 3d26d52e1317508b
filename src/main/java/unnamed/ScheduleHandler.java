/*
 * Forwards the parameters of a Request carried in a message with what 0 to
 * LotteryScheduleActivity.handleResponse; other codes and null payloads are dropped.
 */
package unnamed;

import android.os.Message;

import com.belrotro.vinabox.LotteryScheduleActivity;

/**
 * Implementation of {@link MessageHandlerBase}.<br>
 * Passes responses to {@link LotteryScheduleActivity}.
 * 
 * @see MessageHandlerBase
 * @see LotteryScheduleActivity
 */
public final class ScheduleHandler extends MessageHandlerBase {
    private final LotteryScheduleActivity activity;

    public ScheduleHandler(LotteryScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // msg.obj must be a Request or null, or this cast throws.
        Request response = (Request)msg.obj;

        if (response != null && msg.what == 0) {
            LotteryScheduleActivity.handleResponse(activity, response.getParams());
        }
    }
}
