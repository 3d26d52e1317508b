package unnamed;

import android.os.Message;

/** Call back with another thread to avoid blocking 'receiver thread' */
final class ServiceResponseHandler extends MessageHandlerBase {

    /** Target collector */
    final ServiceListFragment2 fragment;

    /** Initialize handler */
    ServiceResponseHandler(ServiceListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // obj carries the Request posted by ServiceListFragment2.handle. Any other what value, or
        // a null request, is ignored.
        Request request = (Request)msg.obj;
        if (request != null && msg.what == 0)
            fragment.handleResponse(request.getName(), request.getParams());
    }
}
