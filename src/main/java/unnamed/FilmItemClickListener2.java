/*
 * Handles taps on FilmListFragment's list. A tap on the footer row asks for the next network page,
 * and a tap on a film opens FilmDetailActivity with that film.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.FilmDetailActivity;

final class FilmItemClickListener2 implements AdapterView.OnItemClickListener {
  final FilmListFragment fragment;

  public FilmItemClickListener2(FilmListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
    // The footer is added after the items, so its position equals items.size(); e.g. with 10 films
    // the footer is position 10. Lists without a footer never reach this branch.
    if (position == fragment.items.size())
      fragment.loadFilmPage(fragment.command);
    else {
      fragment.selectedIndex = position;
      fragment.selectedFilm = (FilmItem) fragment.items.get(fragment.selectedIndex);
      if (fragment.selectedFilm != null) {
        Intent intent = new Intent(fragment.activity.getApplicationContext(), FilmDetailActivity.class);
        // The whole FilmItem travels as the "id" extra, not just its id.
        intent.putExtra("id", fragment.selectedFilm);
        fragment.startActivity(intent);
      }
    }
  }
}
