/*
 * On every touch event, hands the touched view to the activity's seekToProgress so playback
 * follows its position.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.belrotro.vinabox.RbtPlayerActivity;

public final class RbtPlayerTouchListener implements View.OnTouchListener {

	final RbtPlayerActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public RbtPlayerTouchListener(final RbtPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent e) {
		RbtPlayerActivity.seekToProgress(activity, v);
		// Returning false lets the touched view still handle the event itself.
		return false;
	}
}
