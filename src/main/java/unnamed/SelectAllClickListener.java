/*
 * Ticks the checkbox of each contact row the list currently has laid out, through the
 * ContactViewHolder kept as each row view's tag.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import com.belrotro.vinabox.fragment.ContactsListFragment;

/**
 * Checks every contact row shown.
 */
public final class SelectAllClickListener implements View.OnClickListener {
	private final ContactsListFragment fragment;

	public SelectAllClickListener(ContactsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ListView list = fragment.getListView();
		// Only laid-out children are reached; rows scrolled out of view are left unchecked.
		for (int i = 0; i < list.getChildCount(); i++) {
			((ContactViewHolder) list.getChildAt(i).getTag()).checkBox.setChecked(true);
		}
	}
}
