/*
 * Opens the weather detail pager at the tapped item. The list and the position go through the
 * application object returned by AppUtils.getApp, and the intent carries only the "wt.dt" command.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.ViewPagerActivity;

final class WeatherItemClickListener
implements AdapterView.OnItemClickListener
{
	final HomeLookupFragment fragment;

	WeatherItemClickListener (HomeLookupFragment fragment)
	{ this.fragment = fragment; }

	@Override
	public final void onItemClick(AdapterView parent,
																View view,
																int position,
																long id)
	{
		// Ignored while a command is pending; position is the tapped index in the weather list.
		if (!fragment.requesting) {
			AppUtils.getApp(fragment.getActivity().getApplicationContext()).pendingItems = fragment.items;
			AppUtils.getApp(fragment.getActivity().getApplicationContext()).selectedIndex = position;
			// define item
			final Intent intent = new Intent(fragment.activity, ViewPagerActivity.class);
			intent.putExtra("cmd", "wt.dt");
			// go intent
			fragment.startActivity(intent);
		}
	}
}
