/*
 * On submit, hides the keyboard and stores the entered card code in the activity. If the code
 * passes the check, it sends an "acc.tu" top-up request; otherwise it shows an invalid-input
 * toast.
 */
package unnamed;

import android.view.View;

import com.belrotro.vinabox.R;
import com.belrotro.vinabox.TopupActivity;

public final class TopupSubmitListener implements View.OnClickListener {
	final TopupActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public TopupSubmitListener(final TopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		TopupActivity.hideKeyboard(activity);
		TopupActivity.setCardCode(activity, TopupActivity.getCardSerialEdit(activity).getText().toString());
		
		// The code is not trimmed and must be non-empty with at least 12 characters; an
		// 11-character entry is rejected.
		if(!AppUtils.isEmpty(TopupActivity.getCardCode(activity)) && TopupActivity.getCardCode(activity).length() >= 12) {
			TopupActivity.submitTopup(activity, "acc.tu");
		} else {
			DialogUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.msg_naptien_invalid));
		}
	}
}
