package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Base of the app's fragments over the support Fragment, in the place of ActionBarSherlock's
 * SherlockFragment. The host activity is kept in a (also read as hostActivity and
 * sherlockActivity); the support lifecycle callbacks hand on to the hooks the fragments override.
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return onCreateView(inflater, container);
	}

	/** onCreateView without the saved state; the hooks a and createView take its place too */
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return a(inflater, container);
	}

	public View a(LayoutInflater inflater, ViewGroup container) {
		return createView(inflater, container);
	}

	public View createView(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	/** Keeps the fragment across the host's re-creation (setRetainInstance). */
	public void o() {
		setRetainInstance(true);
	}

	/** setArguments */
	public void e(Bundle args) {
		setArguments(args);
	}

	/** getArguments */
	public Bundle i() {
		return getArguments();
	}

	/** getActivity */
	public FragmentActivity j() {
		return getActivity();
	}

	/** getResources */
	public Resources k() {
		return getResources();
	}

	/** getString; also loadString */
	public String a(int resId) {
		return getString(resId);
	}

	public String loadString(int resId) {
		return getString(resId);
	}

	/** startActivity; also launchActivity */
	public void a(Intent intent) {
		startActivity(intent);
	}

	public void launchActivity(Intent intent) {
		startActivity(intent);
	}
}
