/*
 * Handles taps on the ringback list: the footer row asks for the next page, and any other row is
 * opened through the fragment's navigator with the whole list cached in the application object.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class RingbackItemClickListener
  implements AdapterView.OnItemClickListener
{
  final RingbackListFragment fragment;
  
  RingbackItemClickListener(final RingbackListFragment fragment) {
	  super();
	  this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int index, final long id) {
	  // the position after the last item is the "more" footer
	  if (index == fragment.items.size()) {
		fragment.loadData(fragment.command);
	  } else {
		final RbtItem item = (RbtItem) fragment.items.get(index);
		// The item records its position so the opened screen can find it in cachedItems.
		item.position = index;
		// apiClient is only created when the fragment has arguments; without it row taps do
		// nothing.
		if (fragment.apiClient != null) {
      AppUtils.getApp(fragment.activity).cachedItems = fragment.items;
      fragment.apiClient.open(fragment.activity, item, fragment.command);
    }
	  }
	}
}
