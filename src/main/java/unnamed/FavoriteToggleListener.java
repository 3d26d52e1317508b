/*
 * In favourite mode it removes the selected item by row id and redisplays the stored favourites.
 * Otherwise it stores the item if it is not already there and shows a success toast.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.R;

final class FavoriteToggleListener implements DialogInterface.OnClickListener {
    final ContentItemLongClickListener owner;

    FavoriteToggleListener(ContentItemLongClickListener contentitemlongclicklistener) {
        owner = contentitemlongclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if(owner.owner.favoriteMode)
        {
            owner.owner.favorites.removeFavorite(owner.owner.selectedItem.rowId);
            owner.owner.showFavorites();
            return;
        }
        // The isFavorite check keeps out duplicates; the toast appears whether or not the item was
        // already stored.
        if(!owner.owner.favorites.isFavorite(owner.owner.selectedItem))
        {
            owner.owner.favorites.addFavorite(owner.owner.selectedItem);
        }
        DialogUtils.showToast(owner.owner.activity, owner.owner.getString(R.string.msg_add_favorite_success));
    }
}
