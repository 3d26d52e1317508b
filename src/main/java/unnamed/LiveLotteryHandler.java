package unnamed;

import android.os.Message;

import com.belrotro.vinabox.LiveLotteryService;

/**
 * Implementation of {@link MessageHandlerBase}.<br>
 * Apply for {@link LiveLotteryService}.
 * 
 * @see LiveLotteryService
 */
public final class LiveLotteryHandler extends MessageHandlerBase {
    private final LiveLotteryService service;

    public LiveLotteryHandler(LiveLotteryService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        Request response = (Request)msg.obj;

        // Pass the response parameters to the service for message 0
        if (response != null && msg.what == 0) {
            LiveLotteryService.showLotteryResult(service, response.getParams());
        }
    }
}
