/*
 * Opens the news detail pager when a thumbnail in one category's horizontal strip is tapped, but
 * only while the fragment is idle and in "ns.cat" mode. It looks up that strip's items and
 * category, hands the items and the tapped position to the application object, and starts
 * ViewPagerActivity with "dt.ns".
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.ViewPagerActivity;

import java.util.ArrayList;

final class CategoryItemClickListener2
		implements AdapterView.OnItemClickListener {
	final NewsCategoryFragment fragment;

	CategoryItemClickListener2(final NewsCategoryFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int index, final long id) {
		if (fragment.loading)
			return;
		if (fragment.command.equals("ns.cat")) {
			// The tapped row's view id, not the list, picks the category; it must match the
			// category's position in both sectionLists and categories, or another strip's items
			// open, or get throws for an out-of-range id.
			final int category_id = view.getId();
			final ArrayList data = (ArrayList) fragment.sectionLists
					.get(category_id);
			final TitleUrlItem info = (TitleUrlItem) fragment.categories.get(category_id);
			if (data != null) {
				// Items and position travel through the application object rather than the intent,
				// so the pager reads them from there.
				AppUtils.getApp(fragment.getActivity().getApplicationContext()).pendingItems = data;
				AppUtils.getApp(fragment.getActivity().getApplicationContext()).selectedIndex = index;
				final Intent i = new Intent(fragment.activity,
						ViewPagerActivity.class);
				i.putExtra("cmd", "dt.ns");
				// "cid" carries the category's title field, which handleResponse also uses as the
				// category id.
				if ( info != null && !AppUtils.isEmpty(info.title))
					i.putExtra("cid", info.title);
				fragment.startActivity(i);
			}
		}
	}
}
