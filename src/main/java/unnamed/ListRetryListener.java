/*
 * Retry action for the ringback list's empty view: it resets paging so loadData asks for the first
 * page again.
 */
package unnamed;

import android.view.View;

final class ListRetryListener
  implements View.OnClickListener
{
  final RingbackListFragment fragment;
  
  ListRetryListener(final RingbackListFragment fragment) {
	  super();
	  this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View v) {
	  fragment.loading = false;
	  fragment.endReached = false;
	  // Going back to -1 also makes loadData show the Init state rather than the footer spinner,
	  // and "pi" becomes 0.
	  fragment.pageIndex = -1;
	  fragment.loadData(fragment.command);
	}
}
