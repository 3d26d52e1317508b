/*
 * Message handler for the film home screen that either resets the loading flags or dispatches a
 * response, depending on the activity's isLoading field.
 */
package unnamed;

import android.os.Message;

import com.belrotro.vinabox.FilmHomeActivity;

public final class FilmHomeHandler extends MessageHandlerBase {
    final FilmHomeActivity activity;

    public FilmHomeHandler(FilmHomeActivity act) {
        this.activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        Request request = (Request) msg.obj;
        // When isLoading is false, the message content is ignored: the reload and requesting flags
        // are cleared and the state is set to Loaded. Otherwise a what-0 Request is dispatched by
        // name and parameters.
        if (!this.activity.isLoading) {
            FilmHomeActivity.clearNeedsReload(this.activity);
            FilmHomeActivity.clearRequesting(this.activity);
            FilmHomeActivity.setState(this.activity, LoadState.Loaded);
        } else if (request != null && msg.what == 0) {
            FilmHomeActivity.dispatchResponse(this.activity, request.getName(), request.getParams());
        }
    }
}
