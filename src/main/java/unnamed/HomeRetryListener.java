/*
 * Clears the home fragment's pending flag when the empty view is tapped; it sends no request
 * itself.
 */
package unnamed;

import android.view.View;

final class HomeRetryListener
implements View.OnClickListener
{
	final HomeLookupFragment fragment;

	HomeRetryListener (HomeLookupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		// allow to send new request
		fragment.requesting = false;
	}
}
