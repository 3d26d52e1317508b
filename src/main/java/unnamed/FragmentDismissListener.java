/*
 * Handles the cancel button of the dialog that FragmentItemLongClickListener shows; it only
 * dismisses the dialog, leaving longPressedItem and the favorites unchanged.
 */
package unnamed;

import android.content.DialogInterface;

final class FragmentDismissListener implements DialogInterface.OnClickListener {
    final FragmentItemLongClickListener owner;

    FragmentDismissListener(final FragmentItemLongClickListener outer) {
        owner = outer;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
