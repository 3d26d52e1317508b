/*
 * Restarts a failed network list from the first page when the empty view is tapped. Favorites and
 * purchase lists are left as they are.
 */
package unnamed;

import android.view.View;

final class RetryClickListener4 implements View.OnClickListener {
  
  final public FilmListFragment fragment;

  public RetryClickListener4(FilmListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    if (!fragment.command.startsWith("fi.fvr") && !fragment.command.startsWith("fi.buy")) {
      // Clearing both gates and setting page to -1 lets loadFilmPage send pi 0 and treat the reply
      // as a first page.
      fragment.loading = false;
      fragment.hasMore = false;
      fragment.page = -1;
      fragment.loadFilmPage(fragment.command);
    }
  }

}
