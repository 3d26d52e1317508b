package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.RbtPlayerActivity;

public final class RbtPlayerBuyListener implements DialogInterface.OnClickListener {

	final RbtPlayerActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public RbtPlayerBuyListener(final RbtPlayerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Send a purchase request
	 * @param dialog
	 * @param which
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Any button this listener is attached to sends "rbt.buy"; which button was pressed is not
		// checked.
		RbtPlayerActivity.sendRequestOf(activity, "rbt.buy");
	}
}
