package unnamed;

import android.view.View;

/*
 * Handle click event when the view switched to empty state - Retry on click
 */
final class EmptyClickListener implements View.OnClickListener
{
	final ListingFragment fragment;
	
	EmptyClickListener(final ListingFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View v)
	{
		// Favorites come from local storage, so there is nothing to retry.
		if (!fragment.requestKey.startsWith("game.fvr")) 
		{
			fragment.loading = false;
			fragment.exhausted = false;
			// Resets paging so the retry asks for pi 1 again.
			fragment.pageIndex = -1;
			fragment.requestPage(fragment.requestKey);
		}
	}
}
