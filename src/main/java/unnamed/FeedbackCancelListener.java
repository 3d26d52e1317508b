/*
 * Negative button of the feedback dialog: it cancels the dialog and sends nothing.
 */
package unnamed;

import android.content.DialogInterface;

final class FeedbackCancelListener implements DialogInterface.OnClickListener {
	final MenuActionRunnable parent;

	FeedbackCancelListener(MenuActionRunnable parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
