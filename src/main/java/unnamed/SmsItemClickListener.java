/*
 * Copies a tapped SMS row into the compose form: the row's msisdn goes into the phone field and
 * its content into the message field.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.SmsNewActivity;

public final class SmsItemClickListener implements AdapterView.OnItemClickListener {
	final SmsNewActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public SmsItemClickListener(final SmsNewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Taps are ignored while the activity reports a request in progress, so both fields keep
		// their current text.
		if(!SmsNewActivity.isRequesting(activity)) {
			// The list's items are expected to be Cursors already positioned on the tapped row,
			// which the cast relies on.
			final Cursor cursor = (Cursor) activity.listView.getItemAtPosition(position);
			
			if(cursor != null) {
				final String msisdn = cursor.getString(cursor.getColumnIndexOrThrow("msisdn"));
				final String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
				
				activity.phoneEdit.setText(msisdn);
				activity.messageEdit.setText(content);
			}
		}
	}
}
