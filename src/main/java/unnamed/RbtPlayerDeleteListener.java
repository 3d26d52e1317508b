package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.RbtPlayerActivity;

public final class RbtPlayerDeleteListener implements DialogInterface.OnClickListener {

	final RbtPlayerActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public RbtPlayerDeleteListener(final RbtPlayerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Send a delete request
	 * @param dialog
	 * @param which
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Any button this listener is attached to sends "rbt.del"; which button was pressed is not
		// checked.
		RbtPlayerActivity.sendRequestOf(activity, "rbt.del");								
	}
}
