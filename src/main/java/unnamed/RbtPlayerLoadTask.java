/*
 * Loads the contact behind the activity's ringtoneUri into activity.contact, then posts the
 * activity's next runnable to the UI thread. It does nothing when ringtoneUri is null.
 */
package unnamed;

import com.belrotro.vinabox.RbtPlayerActivity;

public final class RbtPlayerLoadTask implements Runnable {

	final RbtPlayerActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public RbtPlayerLoadTask(final RbtPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if(activity.ringtoneUri != null) {
			activity.contact = RbtPlayerActivity.getContactAccessor(activity).loadContact(activity.getContentResolver(), activity.ringtoneUri);
			
			// The follow-up is posted only after contact has been assigned, so it can read the
			// loaded contact.
			activity.runOnUiThread(RbtPlayerActivity.getNextRunnable(activity));
		}
		
	}
}
