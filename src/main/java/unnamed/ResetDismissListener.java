/*
 * Dialog button handler that sets MyApplication.sessionReady to false before dismissing.
 * DialogUtils.showInfoDialogWithReset attaches it.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.MyApplication;

final class ResetDismissListener implements android.content.DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MyApplication.sessionReady = false;
		dialog.dismiss();
	}

}
