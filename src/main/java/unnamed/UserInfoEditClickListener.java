/*
 * Opens the EditUserInformation screen when the view is clicked. The Intent is built with the
 * application context and started from the UserInformationActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belrotro.vinabox.EditUserInformation;
import com.belrotro.vinabox.UserInformationActivity;

public final class UserInfoEditClickListener implements View.OnClickListener {
	final UserInformationActivity activity;

	/**
	 * Constructor
	 * @param activity
	 */
	public UserInfoEditClickListener(final UserInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final Intent it = new Intent(activity.getApplicationContext(), EditUserInformation.class);
		activity.startActivity(it);
	}
}
