/*
 * Opens the full list of one category when its strip title is tapped in "ns.cat" mode. The whole
 * category list and the tapped position go to the application object, and ViewPagerActivity starts
 * with "ns.ls".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belrotro.vinabox.ViewPagerActivity;

final class CategoryTitleClickListener
  implements View.OnClickListener
{
  final NewsCategoryFragment fragment;
  
  CategoryTitleClickListener(final NewsCategoryFragment fragment) {
	  super();
	  this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View v) {
	  if (fragment.loading) return;
	  // handleResponse set the title layout's id to its category position, so it indexes
	  // categories directly.
	  final int index = v.getId();
	  if (fragment.command.equals("ns.cat")) {
		  AppUtils.getApp(fragment.getActivity().getApplicationContext()).pendingItems = fragment.categories;
		  AppUtils.getApp(fragment.getActivity().getApplicationContext()).selectedIndex = index;
		  final Intent i = new Intent(fragment.activity, ViewPagerActivity.class);
		  i.putExtra("cmd", "ns.ls");
		  fragment.startActivity(i);
	  }
	}
}
