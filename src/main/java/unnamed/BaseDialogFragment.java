package unnamed;

import android.support.v4.app.DialogFragment;

/**
 * Base of the app's dialogs over the support DialogFragment; it only adds show for the
 * fragment manager wrapper q that some screens still pass.
 */
public abstract class BaseDialogFragment extends DialogFragment {

	/** show(FragmentManager, String), taking the wrapper q */
	public void show(q manager, String tag) {
		show(manager.manager, tag);
	}
}
