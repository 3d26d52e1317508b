/*
 * Passes a finished top-up request's parameters to TopupActivity.handleTopupResponse when obj is a
 * non-null Request and what is 0; any other message is ignored.
 */
package unnamed;

import android.os.Message;

import com.belrotro.vinabox.TopupActivity;

public final class TopupHandler extends MessageHandlerBase {
	final TopupActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public TopupHandler(final TopupActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		Request request = (Request) msg.obj;

		if (request != null) {
			if (msg.what == 0) {
				TopupActivity.handleTopupResponse(activity, request.getParams());
			}
		}
	}
}
