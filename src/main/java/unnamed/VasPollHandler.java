/*
 * Passes a finished poll request's parameters to VasPollActivity.handlePollResponse when obj is a
 * non-null Request and what is 0.
 */
package unnamed;

import android.os.Message;

import com.belrotro.vinabox.VasPollActivity;

public final class VasPollHandler extends MessageHandlerBase {

	final VasPollActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public VasPollHandler(final VasPollActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		Request mRequest = (Request) msg.obj;
		
		if (mRequest != null) {
			if(msg.what == 0) {
				VasPollActivity.handlePollResponse(activity, mRequest.getParams());				
			}
		}
	}
}
