/*
 * Receives the messages posted by SportBetFragment.handle and passes the request's params to
 * onResponse, ignoring any message with a null request or a what other than 0.
 */
package unnamed;

import android.os.Message;

final class SportBetResponseHandler extends MessageHandlerBase
{

    final SportBetFragment fragment;

    SportBetResponseHandler(SportBetFragment owner)
    {
        fragment = owner;
    }

    @Override
    public final void handleMessage(Message message)
    {
        Request request = (Request)message.obj;
        if(request == null || message.what != 0)
            return;
        fragment.onResponse(request.getParams());
    }
}
