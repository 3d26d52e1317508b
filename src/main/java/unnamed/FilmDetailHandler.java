/*
 * Message handler for the film detail screen. It forwards the name and parameters of a what-0
 * message's Request to FilmDetailActivity.dispatchResponse and ignores other messages or a null
 * request.
 */
package unnamed;

import android.os.Message;

import com.belrotro.vinabox.FilmDetailActivity;

public final class FilmDetailHandler extends MessageHandlerBase {
    final FilmDetailActivity activity;

    public FilmDetailHandler(FilmDetailActivity act) {
        this.activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        Request request = (Request) msg.obj;
        if (request != null && msg.what == 0) {
            FilmDetailActivity.dispatchResponse(this.activity, request.getName(), request.getParams());
        }
    }
}
