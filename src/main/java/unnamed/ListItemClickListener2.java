/*
 * Opens the "rel.ls" listing for a category tapped in the header grid, taking the TitleUrlItem
 * from the tapped view's tag and ignoring taps while a request is in flight.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener2 implements AdapterView.OnItemClickListener 
{
	final RelaxHomeFragment fragment;
	
	ListItemClickListener2(final RelaxHomeFragment f)
	{
		fragment = f;
	}
	
	@Override
	public final void onItemClick(final AdapterView av, final View v, final int pos, final long id) 
	{
		if (!fragment.loading) 
		{
			TitleUrlItem item = (TitleUrlItem)v.getTag();
			if (item == null)
				return;
			
			fragment.activity.startActivity(AppUtils.nattyListWithIdIntent(fragment.activity.getApplicationContext(), "rel.ls", item.title, item.url));	
		}
	}
}
