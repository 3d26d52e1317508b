/*
 * Passes finished SMS requests to SmsNewActivity.handleSmsResponse with the request's name and
 * parameters, but only when obj is non-null and what is 0.
 */
package unnamed;

import android.os.Message;

import com.belrotro.vinabox.SmsNewActivity;

public final class SmsNewHandler extends MessageHandlerBase {

	final SmsNewActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public SmsNewHandler(final SmsNewActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		Request request = (Request) msg.obj;
		
		if (request != null) {
			if(msg.what == 0) {
				SmsNewActivity.handleSmsResponse(activity, request.getName(), request.getParams());
			}
		}
	}
}
