/*
 * Closes the dialog it is attached to; it serves as the second button of
 * ListItemLongClickListener2's dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final ListItemLongClickListener2 owner;

    DismissDialogListener(ListItemLongClickListener2 listener) {
        owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
