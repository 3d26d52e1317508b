/*
 * Retry action for the news screen's empty view: it restarts the category walk from position 0
 * with the fragment's current command.
 */
package unnamed;

import android.view.View;

final class CategoryRetryListener
  implements View.OnClickListener
{
  final NewsCategoryFragment fragment;
  
  CategoryRetryListener(final NewsCategoryFragment fragment) {
	  super();
	  this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View v) {
	  // Clearing loading first keeps loadData from dropping the retry as a second request.
	  fragment.loading = false;
	  fragment.categoryIndex = 0;
	  fragment.loadData(fragment.command);
	}
}
