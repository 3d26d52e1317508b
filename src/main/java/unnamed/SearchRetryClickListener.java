/*
 * Reruns the current search from its first page when the empty view is tapped, using the keyword
 * and searchType already stored.
 */
package unnamed;

import android.view.View;

final class SearchRetryClickListener implements View.OnClickListener {
  
  final public FilmSearchFragment fragment;

  public SearchRetryClickListener(FilmSearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    // Resetting page to -1 and clearing both gates makes the reply replace the empty view as a
    // first page.
    fragment.loading = false;
    fragment.hasMore = false;
    fragment.page = -1;
    fragment.loadSearchPage(fragment.command);
  }

}
