package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.fragment.ContactsListFragment;

/**
 * A tap on a contact row toggles its check box, then the fragment handles the click.
 */
public final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	private final ContactsListFragment fragment;

	public ContactItemClickListener(ContactsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((ContactViewHolder) view.getTag()).checkBox.toggle();
		fragment.onItemClick(parent, view, position, id);
	}
}
