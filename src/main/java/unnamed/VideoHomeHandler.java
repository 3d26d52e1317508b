package unnamed;

import android.os.Message;

import com.belrotro.vinabox.VideoHomeActivity;

/**
 * Receives request results for VideoHomeActivity. If the activity is no longer loading, the result
 * is dropped and its loading state is wound down; otherwise a result with code 0 goes to
 * handleResponse together with its request name.
 */
public final class VideoHomeHandler extends MessageHandlerBase {

	final VideoHomeActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public VideoHomeHandler(final VideoHomeActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		Request mRequest = (Request) msg.obj;

		// This branch runs whatever the message code or payload, even when the request is null.
		if(!activity.isLoading) {
			VideoHomeActivity.disableAutoLoad(activity);
			VideoHomeActivity.clearRequesting(activity);
			VideoHomeActivity.setViewState(activity, LoadState.Loaded);
		} else {
			if (mRequest != null) {
				if (msg.what == 0) {
					VideoHomeActivity.handleResponse(activity, mRequest.getName(), mRequest.getParams());
				}
			}
		}
	}
}
