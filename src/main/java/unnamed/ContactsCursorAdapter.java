/*
 * Adapts the phone rows of the contacts cursor to list rows that reuse their views through a
 * ContactViewHolder tag, with photos set by the fragment's image adapter. Checked state lives in
 * checkedIds, keyed by each row's Phone._ID rather than by the recycled views, so it survives
 * scrolling; isChecked lets callers read it.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotro.vinabox.R;
import com.belrotro.vinabox.fragment.ContactsListFragment;

import java.util.HashSet;
import java.util.Set;

/**
 * Binds the phone rows of the contacts cursor to list rows: photo, name, number and a check box.
 */
public final class ContactsCursorAdapter extends CursorAdapter {
	private final ContactsListFragment fragment;
	private final LayoutInflater inflater;
	private final Set<Long> checkedIds = new HashSet<Long>();

	public ContactsCursorAdapter(ContactsListFragment fragment, Context context) {
		// Starts with no cursor and flags 0, so no content observer is registered and rows appear
		// only once a cursor is given.
		super(context, null, 0);
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(context);
	}

	public boolean isChecked(long id) {
		return checkedIds.contains(id);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = inflater.inflate(R.layout.contact_list_item, parent, false);
		ContactViewHolder holder = new ContactViewHolder();
		holder.photo = (ImageView) view.findViewById(R.id.contact_photo);
		holder.name = (TextView) view.findViewById(R.id.contact_name);
		holder.phone = (TextView) view.findViewById(R.id.contact_phone);
		holder.checkBox = (CheckBox) view.findViewById(R.id.contact_check);
		// bindView reads the holder back from this tag, and ContactItemClickListener reads its
		// check box from it.
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ContactViewHolder holder = (ContactViewHolder) view.getTag();
		holder.name.setText(cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)));
		holder.phone.setText(cursor.getString(cursor.getColumnIndex(Phone.NUMBER)));
		((ContactsListArrayAdapter) ContactsListFragment.getImageAdapter(fragment)).loadImage(
				cursor.getString(cursor.getColumnIndex(Phone.PHOTO_THUMBNAIL_URI)), holder.photo);
		final long id = cursor.getLong(cursor.getColumnIndexOrThrow(Phone._ID));
		// The listener is removed before setChecked so that restoring this row's state does not
		// fire the listener left by a previous row and change that row's id.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(checkedIds.contains(id));
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if (isChecked) {
					checkedIds.add(id);
				} else {
					checkedIds.remove(id);
				}
			}
		});
	}
}
