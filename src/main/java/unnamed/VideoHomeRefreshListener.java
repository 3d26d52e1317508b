/*
 * Reloads data for the activity's current command when clicked. It clears the requesting state and
 * resets the category index before sending the request again, so the reload starts from a reset
 * index.
 */
package unnamed;

import android.view.View;

import com.belrotro.vinabox.VideoHomeActivity;

public final class VideoHomeRefreshListener implements View.OnClickListener {

	final VideoHomeActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public VideoHomeRefreshListener(final VideoHomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Refresh category list
	 * 
	 * @param v
	 */
	@Override
	public final void onClick(final View v) {
		VideoHomeActivity.clearRequesting(activity);
		VideoHomeActivity.resetCategoryIndex(activity);
		VideoHomeActivity.requestByCommand(activity, VideoHomeActivity.getCommand(activity));
	}
}
