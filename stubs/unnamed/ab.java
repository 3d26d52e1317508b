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

	/** add(containerViewId, fragment) */
	public ab a(int containerViewId, Fragment fragment) {
		transaction.add(containerViewId, fragment);
		return this;
	}

	/** add(fragment, tag) */
	public ab a(Fragment fragment, String tag) {
		transaction.add(fragment, tag);
		return this;
	}

	/** replace(containerViewId, fragment) */
	public ab b(int containerViewId, Fragment fragment) {
		transaction.replace(containerViewId, fragment);
		return this;
	}

	/** commit */
	public int b() {
		return transaction.commit();
	}

	/** commitAllowingStateLoss */
	public int c() {
		return transaction.commitAllowingStateLoss();
	}
}
