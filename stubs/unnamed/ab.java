package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * Stand-in for the support library's FragmentTransaction under the short name the app uses;
 * hands each call on to the support-v4 r7 FragmentTransaction it wraps.
 */
public class ab {
	final FragmentTransaction transaction;

	ab(FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	/** add(fragment, tag) */
	public ab a(Fragment fragment, String tag) {
		transaction.add(fragment, tag);
		return this;
	}

	/** commitAllowingStateLoss */
	public int c() {
		return transaction.commitAllowingStateLoss();
	}
}
