/*
 * Runs the confirm action of the long-press dialog in FilmListFragment on the fragment's
 * selectedFilm. The mode picks the action: in favorites mode it deletes the film from favorites
 * and rereads the list; for "fi.buy" lists it deletes from purchases and rereads them; otherwise
 * it adds the film to favorites.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.R;

final class FavoriteConfirmListener5 implements DialogInterface.OnClickListener {
  final FilmItemLongClickListener2 owner;

  public FavoriteConfirmListener5(FilmItemLongClickListener2 owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (owner.fragment.favoritesMode) {
      owner.fragment.favoriteStore.deleteById(owner.fragment.selectedFilm.rowId);
      owner.fragment.loadFavorites();
    }
    else 
       if (owner.fragment.command.startsWith("fi.buy")) 
           {
               owner.fragment.purchaseStore.deleteById(owner.fragment.selectedFilm.rowId);
               owner.fragment.loadPurchases();
           }
       else 
    {
      // Skips the insert when the film is already stored, so a repeated long-press never adds a
      // duplicate; the success toast shows either way.
      if (!owner.fragment.favoriteStore.exists(owner.fragment.selectedFilm)) {
        owner.fragment.favoriteStore.insert(owner.fragment.selectedFilm);
      }
      DialogUtils.showToast(owner.fragment.activity,
          owner.fragment.getString(R.string.msg_add_favorite_success));
    }
  }

}
