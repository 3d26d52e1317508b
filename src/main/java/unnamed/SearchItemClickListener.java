/*
 * Handles taps on the search results. It hides the keyboard first, then either requests the next
 * page for a footer tap or opens FilmDetailActivity for the tapped film.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.FilmDetailActivity;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
  final FilmSearchFragment fragment;

  public SearchItemClickListener(FilmSearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView adapterView, View view, int position, long id) {

    fragment.hideKeyboard();
    // The footer sits after the items, so its position equals items.size(). loadSearchPage still
    // ignores the tap while loading or after the last page.
    if (position == fragment.items.size()) {
      fragment.loadSearchPage(fragment.command);
    }
    else {
      fragment.selectedIndex = position;
      fragment.selectedFilm = (FilmItem) fragment.items.get(fragment.selectedIndex);
      if (fragment.selectedFilm != null) {
        Intent intent = new Intent(fragment.activity.getApplicationContext(), FilmDetailActivity.class);
        // The whole FilmItem travels as the "id" extra.
        intent.putExtra("id", fragment.selectedFilm);
        fragment.startActivity(intent);
      }
    }
  }
}
