package unnamed;

import android.content.DialogInterface;

/**
 * Favorite button handler for the game long-press dialog, holding the long-click listener that
 * created it.
 */
final class FavoriteConfirmListener implements DialogInterface.OnClickListener {

    final CloudGameItemLongClickListener owner;

    FavoriteConfirmListener(CloudGameItemLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    }
}
