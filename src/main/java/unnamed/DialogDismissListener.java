/*
 * Negative-button handler for the favorite prompt that only dismisses the dialog, whichever button
 * index is passed.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    DialogDismissListener(GameHomeLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancel the dialog if user press NO button
        dialog.dismiss();
    }

    private final GameHomeLongClickListener owner;

}
