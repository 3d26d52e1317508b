package unnamed;

import android.content.DialogInterface;

/**
 * No button handler for the game long-press dialog; any press dismisses the dialog that was
 * clicked.
 */
final class FavoriteDismissListener implements DialogInterface.OnClickListener {

    final CloudGameItemLongClickListener owner;

    FavoriteDismissListener(CloudGameItemLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
