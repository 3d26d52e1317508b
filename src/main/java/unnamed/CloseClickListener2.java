/*
 * Close-icon handler for FilmInfoDialog that dismisses the Dialog held in its public dialog field.
 */
package unnamed;

import android.view.View;

final class CloseClickListener2 implements android.view.View.OnClickListener {
	final FilmInfoDialog dialog;

	CloseClickListener2(FilmInfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dialog.dismiss();
	}
}
