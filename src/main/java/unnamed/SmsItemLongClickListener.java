/*
 * On a long press of an SMS row, shows a yes/no dialog that cannot be cancelled. Yes hands the row
 * position to SmsDeleteConfirmListener; no goes to SmsDeleteCancelListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.R;
import com.belrotro.vinabox.SmsNewActivity;

public final class SmsItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final SmsNewActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public SmsItemLongClickListener(final SmsNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// While a request is running, no dialog is shown, but the press is still consumed.
		if(!SmsNewActivity.isRequesting(activity)) {
			final AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
			dlg.setTitle(activity.getString(R.string.msg_caption)).setMessage(activity.getString(R.string.msg_delete_sms))
					.setPositiveButton(activity.getString(R.string.btn_yes), new SmsDeleteConfirmListener(this, position))
					.setNegativeButton(activity.getString(R.string.btn_no), new SmsDeleteCancelListener(this));
			// Because the dialog cannot be cancelled, it closes only through its two buttons, each
			// with its own handler.
			dlg.setCancelable(false);
			dlg.create().show();
		}
		
		// Always returns true, so the list does not also treat the long press as an item click.
		return true;
	}
}
