/*
 * Opens the weather list screen when the weather section title is tapped, passing the whole
 * weather list through the application object.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.belrotro.vinabox.R;

final class WeatherTitleClickListener
implements View.OnClickListener
{
	final HomeLookupFragment fragment;
	
	WeatherTitleClickListener (HomeLookupFragment p_fr)
	{
		fragment = p_fr;
	}

	@Override
	public final void onClick(View v)
	{
		// Ignored while a command is pending; the selected index is set to 0 because a title tap
		// picks no single item.
		if (!fragment.requesting) {
			AppUtils.getApp(fragment.getActivity().getApplicationContext()).pendingItems = fragment.items;
			AppUtils.getApp(fragment.getActivity().getApplicationContext()).selectedIndex = 0;
			// define item
			final Intent l_intent = AppUtils.nattyListDefaultIntent(fragment.activity, "wt.dt", fragment.getString(R.string.title_weather));
			// go intent
			fragment.startActivity(l_intent);
		}		
	}
}
