/*
 * No button of the SMS delete dialog: it clears the application-wide sessionReady flag, then
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.MyApplication;

final class SmsDeleteCancelListener implements DialogInterface.OnClickListener {
	final SmsItemLongClickListener parent;
	
	/**
	 * Constructor
	 * @param parent
	 */
	SmsDeleteCancelListener(final SmsItemLongClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		MyApplication.sessionReady = false;
		dialog.dismiss();
	}
}
