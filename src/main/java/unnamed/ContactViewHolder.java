package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one contact row: photo, name, phone number and its check box.
 */
public final class ContactViewHolder {
	public ImageView photo;
	public TextView name;
	public TextView phone;
	public CheckBox checkBox;
}
