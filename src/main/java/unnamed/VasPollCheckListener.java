/*
 * Maps the poll's radio selection to an option id from 1 to 4 in the activity. The free-text poll
 * field is shown only for option 4.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;

import com.belrotro.vinabox.R;
import com.belrotro.vinabox.VasPollActivity;

public final class VasPollCheckListener implements RadioGroup.OnCheckedChangeListener {

	final VasPollActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public VasPollCheckListener(final VasPollActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
		// Ids other than the four radio buttons fall through and change nothing.
		switch (checkedId) {
		case R.id.frame_vas_poll_radio_1:
			VasPollActivity.setSelectedOptionId(activity, 1);
			// For options 1 to 3, the text field is hidden and the keyboard closed. INVISIBLE
			// keeps the field's layout space, so the form does not shift.
			VasPollActivity.getPollEdit(activity).setVisibility(View.INVISIBLE);
			VasPollActivity.hideKeyboard(activity);
			break;
		case R.id.frame_vas_poll_radio_2:
			VasPollActivity.setSelectedOptionId(activity, 2);
			VasPollActivity.getPollEdit(activity).setVisibility(View.INVISIBLE);
			VasPollActivity.hideKeyboard(activity);
			break;
		case R.id.frame_vas_poll_radio_3:
			VasPollActivity.setSelectedOptionId(activity, 3);
			VasPollActivity.getPollEdit(activity).setVisibility(View.INVISIBLE);
			VasPollActivity.hideKeyboard(activity);
			break;
		case R.id.frame_vas_poll_radio_4:
			VasPollActivity.setSelectedOptionId(activity, 4);
			// Option 4 shows the field but does not open the keyboard.
			VasPollActivity.getPollEdit(activity).setVisibility(View.VISIBLE);
			break;
		}
	}
	
}
