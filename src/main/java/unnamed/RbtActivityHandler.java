/*
 * Routes finished requests back to an RbtActivity. A message whose obj is a Request and whose what
 * is 0 has that request's parameters passed to RbtActivity.handleResponse; a null request or any
 * other code is ignored.
 */
package unnamed;

import android.os.Message;

import com.belrotro.vinabox.RbtActivity;

public final class RbtActivityHandler extends MessageHandlerBase {

	final RbtActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public RbtActivityHandler(final RbtActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		Request mRequest = (Request) msg.obj;
		
		if (mRequest != null) {
			if(msg.what == 0) {
				RbtActivity.handleResponse(activity, mRequest.getParams());
			}
		}
	}
	
}
