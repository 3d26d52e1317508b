/*
 * Dialog button handler that only dismisses. DialogUtils uses it for the confirm dialog's No
 * button.
 */
package unnamed;

import android.content.DialogInterface;

final class SimpleDismissListener implements android.content.DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
