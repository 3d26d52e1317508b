/*
 * Handles the confirm button of AudioListFragment2's long-press dialog and acts on its
 * longPressedItem.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.R;

final class FragmentFavoriteConfirmListener implements DialogInterface.OnClickListener {
    final FragmentItemLongClickListener owner;

    FragmentFavoriteConfirmListener(final FragmentItemLongClickListener outer) {
        owner = outer;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // In offlineMode the list shows favorites, so confirming deletes the item by rowId and
        // rebuilds the list. Otherwise the item is added if absent, and the success toast appears
        // even when it was already stored.
        if (owner.owner.offlineMode) {
            owner.owner.favoriteStore.deleteFavorite(owner.owner.longPressedItem.rowId);
            owner.owner.reloadFavorites();
        } else {
            if (!owner.owner.favoriteStore.isFavorite(owner.owner.longPressedItem)) {
                owner.owner.favoriteStore.insertFavorite(owner.owner.longPressedItem);
            }
            DialogUtils.showToast(owner.owner.activity, owner.owner
                    .getString(R.string.msg_add_favorite_success));
        }
    }
}
