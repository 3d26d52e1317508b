/*
 * Carries out the positive button of the ebook long-press dialog on the fragment's selectedEbook.
 * On favorite and eb.br lists it deletes the ebook from that store and reloads the list; on other
 * lists it adds the ebook to favorites.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.R;

final class FavoriteConfirmListener4 implements
		DialogInterface.OnClickListener {

	final EbookItemLongClickListener parentListener;

	FavoriteConfirmListener4(EbookItemLongClickListener ebookItemLongClickListener) {
		parentListener = ebookItemLongClickListener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (parentListener.fragment.isFavoriteList) {
        	// Deletion goes by the item's rowId, and then the list is rebuilt from the store.
        	parentListener.fragment.favoriteStore.deleteById(parentListener.fragment.selectedEbook.rowId);
            parentListener.fragment.loadFavorites();
        } else if (parentListener.fragment.category.startsWith("eb.br")) {
        	parentListener.fragment.bookmarkStore.deleteById(parentListener.fragment.selectedEbook.rowId);
            parentListener.fragment.loadBookmarks();
        } else {
        	// Duplicates are not added, but the success toast shows either way.
        	if (!parentListener.fragment.favoriteStore.contains(parentListener.fragment.selectedEbook)) {
        		parentListener.fragment.favoriteStore.addFavorite(parentListener.fragment.selectedEbook);
        	}
        	DialogUtils.showToast(parentListener.fragment.activity, parentListener.fragment.getString(R.string.msg_add_favorite_success));
        }
	}	

}
