/*
 * Menu fragments take server requests in handle and post a ResponseHandlerRunnable with the
 * request's name and parameters to the UI thread.
 */
package unnamed;

import android.content.res.Configuration;

import com.belrotro.vinabox.NattyActivity;

public abstract class BaseMenuFragment extends BaseFragment implements CommandHandler {
	public boolean sessionValid = true;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void handle(final Request request) {
		ValueMap response = request.getParams();
		// The cast requires a NattyActivity host.
		NattyActivity activity = (NattyActivity) getActivity();

		String action = request.getName();
		activity.runOnUiThread(new ResponseHandlerRunnable(this, response, action, activity));

	}
}
