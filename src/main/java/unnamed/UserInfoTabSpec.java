/*
 * Holds the settings for one user-information tab: its title, an activity class and an extras
 * Bundle, together with the owning activity.
 */
package unnamed;

import android.os.Bundle;

import com.belrotro.vinabox.UserInformationActivity;

public final class UserInfoTabSpec {
	final UserInformationActivity activity;
	/**
	 * Of the three settings, only title can be read from outside this class.
	 */
	public String title;
	private Class activityClass;
	private Bundle extras;

	/**
	 * Constructor
	 * 
	 * @param activity
	 * @param title
	 * @param activityClass
	 * @param extras
	 */
	public UserInfoTabSpec(final UserInformationActivity activity, final String title, final Class activityClass, final Bundle extras) {
		this.activity = activity;
		this.title = title;
		this.activityClass = activityClass;
		this.extras = extras;
	}
}
