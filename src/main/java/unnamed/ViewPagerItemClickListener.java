/*
 * Opens the detail pager for a tapped list row only when the fragment's type is 0; other types
 * ignore clicks. The intent carries only the "cmd" value, so the item list and the tapped position
 * are set on the shared application object before the activity starts.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.ViewPagerActivity;

final class ViewPagerItemClickListener implements AdapterView.OnItemClickListener {
	final ProductListFragment fragment;

	ViewPagerItemClickListener(ProductListFragment productListFragment) {
		fragment = productListFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if(fragment.type==0) {
			AppUtils.getApp(fragment.getActivity().getApplicationContext()).pendingItems = fragment.items;
			AppUtils.getApp(fragment.getActivity().getApplicationContext()).selectedIndex = position;
			Intent intent = new Intent(fragment.activity, ViewPagerActivity.class);
	        intent.putExtra("cmd", "wt.dt");
	        fragment.startActivity(intent);
		}
	}
}
