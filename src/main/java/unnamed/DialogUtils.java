/*
 * Static helpers that build an AlertDialog or a long toast from the given context and show it at
 * once. The dialog variants differ in buttons and cancelability: a two-button dialog the user can
 * cancel, a confirm dialog whose No button only dismisses, a single-button dialog that can't be
 * cancelled and runs a caller action, and info dialogs that can't be cancelled, one of which also
 * clears MyApplication.sessionReady.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.belrotro.vinabox.R;

public final class DialogUtils {

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void showTwoButtonDialog(Context context, String title, String message, String okText, DialogInterface.OnClickListener okListener, String cancelText,
			DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setTitle(title).setMessage(message).setPositiveButton(okText, okListener).setNegativeButton(cancelText, cancelListener);
		adb.setCancelable(true);
		adb.create().show();
	}

	public static void showConfirmDialog(Context context, String title, String message, String okText, DialogInterface.OnClickListener okListener) {
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		// The negative caption comes from the btn_no string resource, not from the caller.
		// Cancelability is left at the builder's default.
		adb.setTitle(title).setMessage(message).setPositiveButton(okText, okListener).setNegativeButton(R.string.btn_no, new SimpleDismissListener());
		adb.create().show();
	}

	public static void showNonCancelableDialog(Context context, String title, String message, String buttonCaption, DialogInterface.OnClickListener okListener) {
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setTitle(title).setMessage(message).setPositiveButton(buttonCaption, okListener);
		// With setCancelable(false), back presses and outside touches don't close the dialog, so
		// the user must press the single button.
		adb.setCancelable(false);
		adb.create().show();
	}

	public static void showInfoDialog(Context context, String title, String message, String caption) {
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setTitle(title).setMessage(message);
		adb.setPositiveButton(caption, new OkDismissListener());
		adb.setCancelable(false);
		adb.create().show();
	}

	public static void showInfoDialogWithReset(Context context, String title, String message, String caption) {
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setTitle(title).setMessage(message);
		// Same as showInfoDialog, except that the button also sets MyApplication.sessionReady to
		// false before dismissing.
		adb.setPositiveButton(caption, new ResetDismissListener());
		adb.setCancelable(false);
		adb.create().show();
	}

}
