/*
 * Yes button of the SMS delete dialog. It reads the row's _id from the list cursor at the
 * long-pressed position and deletes that SMS through the activity's store. On success it reloads
 * the list; on failure it shows an error toast.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;

import com.belrotro.vinabox.R;
import com.belrotro.vinabox.SmsNewActivity;

final class SmsDeleteConfirmListener implements DialogInterface.OnClickListener {
	final SmsItemLongClickListener parent;
	/**
	 * The list position is captured when the long press happens, and the row is looked up again
	 * only when the button is clicked.
	 */
	private final int position;
	
	/**
	 * Constructor
	 * @param parent
	 * @param position
	 */
	SmsDeleteConfirmListener(final SmsItemLongClickListener parent, final int position) {
		this.parent = parent;
		this.position = position;
	}
	
	@Override
	public final void onClick(final DialogInterface d, final int w) {
		// If the list returns no item at that position, nothing is deleted and no message is
		// shown.
		final Cursor e = (Cursor) parent.activity.listView.getItemAtPosition(position);
		
		if(e != null) {
			// getColumnIndexOrThrow throws if the cursor has no _id column.
			final int id = e.getInt(e.getColumnIndexOrThrow("_id"));
			final boolean ret = SmsNewActivity.getSmsStore(parent.activity).deleteSms(id);
			
			if (ret) {
				SmsNewActivity.reloadList(parent.activity);
			} else {
				DialogUtils.showToast(parent.activity.getApplicationContext(), parent.activity.getString(R.string.msg_delete_sms_error));
			}
		}
	}
}
