package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Stand-in for the support library's FragmentManager under the short name the app uses; hands
 * each call on to the support-v4 r7 FragmentManager it wraps.
 */
public class q {
	public final FragmentManager manager;

	public q(FragmentManager manager) {
		this.manager = manager;
	}

	/** findFragmentByTag */
	public Fragment a(String tag) {
		return manager.findFragmentByTag(tag);
	}

	/** beginTransaction */
	public ab a() {
		return new ab(manager.beginTransaction());
	}
}
