/*
 * Restarts the home load from scratch: it clears loading and resets the chain so the next category
 * reply rebuilds the header grid.
 */
package unnamed;

import android.view.View;

final class RelaxRetryListener implements View.OnClickListener
{
	final RelaxHomeFragment fragment;

	RelaxRetryListener(final RelaxHomeFragment f)
	{
		fragment = f;
	}
	
	@Override
	public final void onClick(final View v)
	{
		fragment.loading = false;
		fragment.loadIndex = 0;
		fragment.headerAdded = false;
		fragment.categoryKey = "118";
		fragment.requestPage("rel.cat");
	}
}
