/*
 * Opens the list screen for one rate section when its title is tapped.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

final class HomeRateClickListener
implements View.OnClickListener
{
	// ui
	final HomeLookupFragment fragment;
	private final TextView titleView;

	HomeRateClickListener (HomeLookupFragment fragment,
												 TextView titleView)
	{
		this.fragment = fragment;
		this.titleView = titleView;
	}

	@Override
	public final void onClick(View v)
	{
		// Taps are ignored while a command is pending; the view id is the rate type that
		// HomeLookupHandler set on the title layout, so 1 or 2, and the title text goes along with
		// it.
		if (!fragment.requesting) {
			final int id = v.getId();
			final Intent intent = AppUtils.nattyListIntIdIntent(fragment.activity.getApplicationContext(),
																													 "lu.ls",
																													 id,
																													 titleView.getText().toString());
			// go intent
			fragment.startActivity(intent);
		}
	}
}
