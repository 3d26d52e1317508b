package unnamed;

import com.belrotro.vinabox.SmsNewActivity;

public final class SmsLoadTask implements Runnable {

	final SmsNewActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public SmsLoadTask(final SmsNewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs to load a phonebook contact with given identity
	 */
	@Override
	public final void run() {
		if(activity.contactUri != null) {
			// The contact lookup happens in this task. The recipient refresh that follows is
			// posted to the UI thread.
			activity.contactInfo = SmsNewActivity.getContactAccessor(activity).loadContact(activity.getContentResolver(), activity.contactUri);
			// update recipient field
			activity.runOnUiThread(SmsNewActivity.getRefreshTask(activity));
		}
	}
}
