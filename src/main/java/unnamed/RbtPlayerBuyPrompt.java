/*
 * Runs after a contact has been loaded into the player activity and stops the progress spinner.
 * When the contact has a phone number, it sets that number as the recipient and shows a
 * confirmation for the current ringtone, whose yes button goes to RbtPlayerGiftListener.
 */
package unnamed;

import com.belrotro.vinabox.R;
import com.belrotro.vinabox.RbtPlayerActivity;

public final class RbtPlayerBuyPrompt implements Runnable {

	final RbtPlayerActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	public RbtPlayerBuyPrompt(final RbtPlayerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Prompt to gift a ringtone
	 */
	@Override
	public final void run() {
		activity.setSupportProgressBarIndeterminateVisibility(false);

		if (!AppUtils.isEmpty(activity.contact.phoneNumber)) {
			// Dashes are stripped from the number, so "12-34" becomes "1234".
			RbtPlayerActivity.setRecipient(activity, activity.contact.phoneNumber.replace("-", ""));

			String priceString = activity.getString(R.string.msg_nhaccho_tang_mienphi);
			// The price string is parsed as an int. A price above 0, such as "15000", replaces the
			// default string resource with "15000 VND"; 0 or less keeps the resource text.
			if (Integer.valueOf(RbtPlayerActivity.getCurrentRbt(activity).price).intValue() > 0) {
				priceString = new StringBuilder().append(RbtPlayerActivity.getCurrentRbt(activity).price).append(" VND").toString();
			}

			DialogUtils.showConfirmDialog(activity, RbtPlayerActivity.getCurrentRbt(activity).title,
					String.format(activity.getString(R.string.msg_nhaccho_tang), priceString),
					activity.getString(R.string.btn_yes), new RbtPlayerGiftListener(this));
		}
	}
}
