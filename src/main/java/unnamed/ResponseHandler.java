/*
 * Passes each Request that ServiceListFragment.handle posts as message what 0 on to handleResponse
 * with its name and params; other what values and a null request are ignored.
 */
package unnamed;

import android.os.Message;

final class ResponseHandler extends MessageHandlerBase {
	final ServiceListFragment owner;

    ResponseHandler(final ServiceListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        Request request = (Request) msg.obj;

        if (request != null) {
            switch (msg.what) {
                case 0:
                    owner.handleResponse(request.getName(), request.getParams());
                    break;
            }
        }
    }
}
