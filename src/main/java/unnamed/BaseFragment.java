package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Base of the app's fragments over the support Fragment, in the place of ActionBarSherlock's
 * SherlockFragment. The host activity is kept in sherlockActivity.
 */
public abstract class BaseFragment extends Fragment {
	/** The host activity, set when the fragment is attached to an action bar activity. */
	public SherlockFragmentActivity sherlockActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof SherlockFragmentActivity) {
			sherlockActivity = (SherlockFragmentActivity) activity;
		}
	}

	/** startActivity, under the name ResponseHandlerRunnable calls */
	public void launchActivity(Intent intent) {
		startActivity(intent);
	}
}
