/*
 * Handles the confirm button of the dialog that ListItemLongClickListener shows, adding the owning
 * AudioListFragment's currentAudio to favorites through receiverHelper.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.R;

final class FavoriteConfirmListener3 implements DialogInterface.OnClickListener {
    final ListItemLongClickListener owner;

    FavoriteConfirmListener3(final ListItemLongClickListener outer) {
        owner = outer;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Inserts only if the item is not already a favorite, so repeated confirms keep a single
        // entry; the success toast appears either way.
        if (!owner.owner.receiverHelper.isFavorite(owner.owner.currentAudio)) {
            owner.owner.receiverHelper.insertFavorite(owner.owner.currentAudio);
        }
        DialogUtils.showToast(owner.owner.activity, owner.owner.getString(R.string.msg_add_favorite_success));
    }
}
