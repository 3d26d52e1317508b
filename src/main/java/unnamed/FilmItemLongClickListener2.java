/*
 * Opens a two-button dialog for a long-pressed film in FilmListFragment, after storing that film
 * as the fragment's selectedFilm.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.R;

final class FilmItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
  final FilmListFragment fragment;

  public FilmItemLongClickListener2(FilmListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
    // Returning false for the footer leaves the long press unconsumed, so no dialog appears there.
    if (position == fragment.items.size())
      return false;

    fragment.selectedFilm = (FilmItem) fragment.items.get(position);
    if (fragment.selectedFilm != null) {
      String confLabel = fragment.getString(R.string.title_favorite);
      // The confirm button reads as delete in favorites mode and for purchase lists, because
      // FavoriteConfirmListener5 deletes in those modes and adds to favorites otherwise.
      if (fragment.favoritesMode == true || fragment.command.startsWith("fi.buy")){
        confLabel  = fragment.getString(R.string.btn_xoa);
      }
      DialogUtils.showTwoButtonDialog(fragment.activity, fragment.getString(R.string.title_vmg_film),
          fragment.selectedFilm.title, confLabel, new FavoriteConfirmListener5(this),
          fragment.getString(R.string.btn_no), new DialogDismissListener2(this));
    }
    return true;
  }

}
