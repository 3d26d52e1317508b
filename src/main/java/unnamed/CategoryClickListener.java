/*
 * Opens the listing screen for the header category when its title row is clicked, passing the
 * view's tag as the id and the header title string. Clicks are ignored while the fragment has a
 * request in flight.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belrotro.vinabox.R;

/*
 * Handle click event on the header category title
 */
final class CategoryClickListener implements View.OnClickListener
{
	final RelaxHomeFragment fragment;
	
	CategoryClickListener(final RelaxHomeFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View v) 
	{
		if (!fragment.loading) 
		{
			// The tag is the one RelaxHomeHandler sets on the header title layout.
			final String id = v.getTag().toString();
			if (id != null) 
			{
				Intent i = AppUtils.nattyListWithIdIntent(fragment.activity.getApplicationContext(), "rel.cat", id, fragment.getString(R.string.title_thugian_truyencuoi));
				
				fragment.startActivity(i);
			}
		}
	}
}
