/*
 * Acts on the confirm button of ListingFragment's long-press dialog. When the host's refreshing
 * flag is set, it removes the current item from the favourites database by id and reloads the list
 * from the store. Otherwise it adds the item if it is absent and shows a success toast.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.R;

final class FavoriteConfirmListener6 implements DialogInterface.OnClickListener {
    final ListItemLongClickListener2 owner;

    FavoriteConfirmListener6(ListItemLongClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if(owner.host.refreshing)
        {
            owner.host.favoriteDb.removeFavorite(owner.host.currentItem.id);
            owner.host.loadFromStore();
        } else
        {
            if(!owner.host.favoriteDb.isFavorite(owner.host.currentItem))
                owner.host.favoriteDb.addFavorite(owner.host.currentItem);
            DialogUtils.showToast(owner.host.activity, owner.host.getString(R.string.msg_add_favorite_success));
        }
    }
}
