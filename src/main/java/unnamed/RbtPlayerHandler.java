/*
 * Passes finished requests to the player activity. When obj holds a Request and what is 0, its
 * parameters go to RbtPlayerActivity.handleResponse; other cases are ignored.
 */
package unnamed;

import android.os.Message;

import com.belrotro.vinabox.RbtPlayerActivity;

public final class RbtPlayerHandler extends MessageHandlerBase {

	final RbtPlayerActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public RbtPlayerHandler(final RbtPlayerActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		Request request = (Request) msg.obj;
		
		if (request != null) {
			if(msg.what == 0) {
				RbtPlayerActivity.handleResponse(activity, request.getParams());
			}
		}
	}
	
}
