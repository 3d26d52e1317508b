/*
 * Shows an add-to-favorites dialog for a long-pressed search result, after hiding the keyboard and
 * storing the film as the fragment's selectedFilm.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.R;

final class SearchItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final FilmSearchFragment owner;

  public SearchItemLongClickListener(FilmSearchFragment owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
    // Returning false for the footer leaves the long press unconsumed, and the keyboard stays as
    // it is.
    if (position == owner.items.size())
      return false;
    owner.hideKeyboard();
    owner.selectedFilm = (FilmItem) owner.items.get(position);
    if (owner.selectedFilm != null) {
      DialogUtils.showTwoButtonDialog(owner.activity, owner.getString(R.string.title_vmg_film),
          owner.selectedFilm.title, owner.getString(R.string.title_favorite), new SearchFavoriteConfirmListener(this),
          owner.getString(R.string.btn_no), new DismissClickListener2(this));
    }
    return true;
  }

}
