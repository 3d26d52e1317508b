/*
 * Receives the messages FilmListFragment.handle posts and passes the reply's name and params to
 * handleResponse. It ignores null replies and any what other than 0.
 */
package unnamed;

import android.os.Message;

final class ListResponseHandler extends MessageHandlerBase {
  final FilmListFragment fragment;

  ListResponseHandler(FilmListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void handleMessage(Message msg) {
    Request response = (Request) msg.obj;
    if (response == null)
      return;
    if (msg.what == 0) {
      fragment.handleResponse(response.getName(), response.getParams());
    }
  }
}
