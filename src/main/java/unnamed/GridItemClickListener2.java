/*
 * Opens the "rel.ls" listing when a category section's title is clicked. The view id is the
 * loadIndex that RelaxHomeHandler assigned with setId, so it indexes fragment.categories.
 */
package unnamed;

import android.view.View;

/*
 * Handle click event on category titles
 */
final class GridItemClickListener2 implements View.OnClickListener 
{
	final RelaxHomeFragment fragment;
	
	GridItemClickListener2(final RelaxHomeFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View v) 
	{
		if (!fragment.loading) 
		{
			final int index = v.getId();
			TitleUrlItem item = (TitleUrlItem)fragment.categories.get(index);
			if (item == null)
				return;
			
			fragment.activity.startActivity(AppUtils.nattyListWithIdIntent(fragment.activity.getApplicationContext(), "rel.ls", item.title, item.url));				
		}
	}
}
