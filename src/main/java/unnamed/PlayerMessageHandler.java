/*
 * Delivers finished requests to the player activity: a message with what 0 carrying a Request
 * passes its name and parameters to handleResponse.
 */
package unnamed;

import android.os.Message;

import com.belrotro.vinabox.AudioPlayerActivity;

public final class PlayerMessageHandler extends MessageHandlerBase {

    public PlayerMessageHandler(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        Request req = (Request) msg.obj;

        // A null request or any other code is dropped with no action.
        if (req != null && msg.what == 0) {
            AudioPlayerActivity.handleResponse(this.activity, req.getName(), req.getParams());
        }
    }

    final AudioPlayerActivity activity;
}
