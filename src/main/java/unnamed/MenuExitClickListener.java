/*
 * Exit icon tap: starts the login screen with CLEAR_TOP and the EXIT extra, then finishes the
 * activity behind the inflater's context.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.belrotro.vinabox.LoginNewActivity;

final class MenuExitClickListener implements View.OnClickListener {
	final MenuLeftFragment fragment;
	private final LayoutInflater inflater;

	MenuExitClickListener(MenuLeftFragment fragment, LayoutInflater inflater) {
		this.fragment = fragment;
		this.inflater = inflater;
	}

	public final void onClick(View v) {
		// Same steps as the logout row, but the stored values are left untouched.
		Intent intent = new Intent(inflater.getContext(), LoginNewActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("EXIT", true);
		fragment.startActivity(intent);
		((Activity) inflater.getContext()).finish();

	}
}
