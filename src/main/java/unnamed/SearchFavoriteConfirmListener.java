/*
 * Adds the film long-pressed in FilmSearchFragment to favorites when the dialog is confirmed.
 * owner.owner is that fragment.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.R;

final class SearchFavoriteConfirmListener implements DialogInterface.OnClickListener {
  final SearchItemLongClickListener owner;

  public SearchFavoriteConfirmListener(SearchItemLongClickListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Skips the insert if the film is already stored. The success toast shows in both cases.
    if (!owner.owner.favoriteStore.exists(owner.owner.selectedFilm)) {
      owner.owner.favoriteStore.insert(owner.owner.selectedFilm);
    }
    DialogUtils.showToast(owner.owner.activity,
        owner.owner.getString(R.string.msg_add_favorite_success));
  }

}
