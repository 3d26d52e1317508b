/*
 * List-item handler for AvatarPickerDialog that passes the tapped position and the row view's id
 * to the dialog's listener, then dismisses the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener4 implements AdapterView.OnItemClickListener {
    final AvatarPickerDialog owner;

    ListItemClickListener4(AvatarPickerDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The listener must be set: a null listener throws here, before the dismiss call.
        owner.listener.onItemChosen(position, view.getId());
        owner.dialog.dismiss();
    }
}
