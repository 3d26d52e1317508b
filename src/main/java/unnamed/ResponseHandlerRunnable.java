/*
 * Runs on the UI thread for each handled request and updates loading and session flags from the
 * response's error code.
 */
package unnamed;

import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.NattyActivity;

final class ResponseHandlerRunnable implements Runnable {
	final BaseMenuFragment owner;
	private final ValueMap response;
	private final String action;
	private final NattyActivity activity;

	ResponseHandlerRunnable(BaseMenuFragment owner, ValueMap response, String action, NattyActivity activity) {
		this.owner = owner;
		this.response = response;
		this.action = action;
		this.activity = activity;
	}

	public final void run() {
		// error code 99 (except for "ga.dt") opens the "sub.reg" screen once
		if (response.containsKey("ec") && response.getInt("ec") == 99
				&& !action.equals("ga.dt")) {
			// The flag is static; while it stays true, later code-99 responses do not relaunch the
			// screen.
			if (!MyApplication.sessionActive) {
				MyApplication.sessionActive = true;
				owner
						.launchActivity(AppUtils
								.webActivityNoSttIntent(owner.sherlockActivity.getApplicationContext(), "", "", "sub.reg",
										response.getString("em")));
			}

			// Set whether or not the screen was launched.
			activity.isLoading = false;
			owner.sessionValid = false;
		} else {
			// Reached when ec is missing, is not 99, or the action is ga.dt.
			activity.isLoading = true;
			owner.sessionValid = true;
		}
	}
}
