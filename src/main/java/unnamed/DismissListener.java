/*
 * Handles the cancel button of the favorite dialog that ListItemLongClickListener shows, and only
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    final ListItemLongClickListener owner;

    DismissListener(final ListItemLongClickListener outer) {
        owner = outer;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
