/*
 * Stops the progress spinner. If the loaded contact has a phone number, it puts that number into
 * the phone field with dashes removed, so "12-34" becomes "1234".
 */
package unnamed;

import com.belrotro.vinabox.SmsNewActivity;

public final class SmsPhoneFillTask implements Runnable {

	final SmsNewActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public SmsPhoneFillTask(final SmsNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.setSupportProgressBarIndeterminateVisibility(false);

		if(!AppUtils.isEmpty(activity.contactInfo.phoneNumber)) {
			activity.phoneEdit.setText(activity.contactInfo.phoneNumber.replace("-", ""));
		}
	}
}
