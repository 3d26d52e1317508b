package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belrotro.vinabox.fragment.ContactsListFragment;

/**
 * OK: returns the checked contacts' numbers (comma-separated, in the extra "pn") to the caller
 * and closes the screen.
 */
public final class ContactSelectDoneListener implements View.OnClickListener {
	private final ContactsListFragment fragment;

	public ContactSelectDoneListener(ContactsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Activity activity = fragment.getActivity();
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("pn", fragment.getSelectedContacts()));
		activity.finish();
	}
}
