package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's dialogs over the support DialogFragment, under the short names the dialogs
 * call; the support callbacks hand on to the hooks they override.
 */
public abstract class BaseDialogFragment extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container);
	}

	/** onCreate hook */
	public void a(Bundle savedInstanceState) {
	}

	/** onCreateView hook */
	public View a(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	/** setStyle: a dialog without the platform title, the layout brings its own */
	public void a() {
		setStyle(STYLE_NO_TITLE, 0);
	}

	/** dismiss */
	public void b() {
		dismiss();
	}

	/** getDialog */
	public Dialog c() {
		return getDialog();
	}

	/** getActivity */
	public FragmentActivity j() {
		return getActivity();
	}

	/** getString */
	public String a(int resId) {
		return getString(resId);
	}

	/** show */
	public void a(q manager, String tag) {
		show(manager.manager, tag);
	}
}
