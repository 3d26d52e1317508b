/*
 * Opens the story pager for a story tapped in a category section. It hands that section's cached
 * story list and the tapped position to the application object, then starts ViewPagerActivity with
 * cmd "dt.rel".
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.ViewPagerActivity;

import java.util.ArrayList;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener 
{
	final RelaxHomeFragment fragment;
	
	CategoryItemClickListener(final RelaxHomeFragment f)
	{
		fragment = f;
	}
	
	@Override
	public final void onItemClick(final AdapterView av, final View v, final int pos, final long id) 
	{
		if (!fragment.loading) 
		{
			final int index = v.getId();	
			// The row view's id is the index into cachedStoryLists, which holds one list per
			// "rel.ls" reply in load order.
			ArrayList list = (ArrayList)fragment.cachedStoryLists.get(index);
			if (list == null)
				return;			
			
			AppUtils.getApp(fragment.getActivity().getApplicationContext()).pendingItems = list;				
			AppUtils.getApp(fragment.getActivity().getApplicationContext()).selectedIndex = pos;
			
			final Intent i = new Intent(fragment.activity, ViewPagerActivity.class);										
			i.putExtra("cmd", "dt.rel");
			fragment.startActivity(i);
		}
	}
}
