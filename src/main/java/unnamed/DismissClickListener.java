/*
 * Dialog button handler that closes the dialog it belongs to and takes no other action.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final EbookHomeItemLongClickListener helper;

    DismissClickListener(EbookHomeItemLongClickListener eventListener) {
        this.helper = eventListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
