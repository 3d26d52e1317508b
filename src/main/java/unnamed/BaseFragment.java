package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Base of the app's fragments over the support Fragment, in the place of ActionBarSherlock's
 * SherlockFragment. The host activity is kept in a (also read as hostActivity and
 * sherlockActivity).
 */
public abstract class BaseFragment extends Fragment {
	/** The host activity, set when the fragment is attached to an action bar activity. */
	public SherlockFragmentActivity a, hostActivity, sherlockActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof SherlockFragmentActivity) {
			a = hostActivity = sherlockActivity = (SherlockFragmentActivity) activity;
		}
	}

	/** startActivity, under the name ResponseHandlerRunnable calls */
	public void launchActivity(Intent intent) {
		startActivity(intent);
	}
}
