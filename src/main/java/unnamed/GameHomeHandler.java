/*
 * Message handler for the game home screen that either resets the loading flags or forwards a
 * response, depending on the activity's isLoading field.
 */
package unnamed;

import android.os.Message;

import com.belrotro.vinabox.GameHomeActivity;

public final class GameHomeHandler extends MessageHandlerBase {
    final GameHomeActivity activity;

    public GameHomeHandler(GameHomeActivity act) {
        this.activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        Request request = (Request) msg.obj;
        // When isLoading is false, the message content is ignored: the reload and loading flags
        // are cleared and the state is set to Loaded. Otherwise a what-0 Request goes to
        // handleLoadResult.
        if (!this.activity.isLoading) {
            GameHomeActivity.clearReloadFlag(this.activity);
            GameHomeActivity.clearLoadingFlag(this.activity);
            GameHomeActivity.applyState(this.activity, LoadState.Loaded);
        } else if (request != null && msg.what == 0) {
            GameHomeActivity.handleLoadResult(this.activity, request.getName(), request.getParams());
        }
    }
}
