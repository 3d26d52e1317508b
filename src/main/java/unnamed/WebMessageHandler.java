/*
 * Passes network responses to WebActivity: a message whose what is 0 has its Request's name and
 * params handed to handleResponse.
 */
package unnamed;

import android.os.Message;

import com.belrotro.vinabox.WebActivity;

public final class WebMessageHandler extends MessageHandlerBase {
    final WebActivity activity;

    public WebMessageHandler(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Request request = (Request) msg.obj;
        // Any other what, or a null obj, is dropped.
        if ((request != null) && (msg.what == 0)) {
            WebActivity.handleResponse(this.activity, request.getName(), request.getParams());
        }
    }
}
