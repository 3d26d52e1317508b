package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses. DialogUtils.showInfoDialog uses it for its button.
 */
final class OkDismissListener implements android.content.DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
