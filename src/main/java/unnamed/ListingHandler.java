/*
 * Processes the replies that ListingFragment queues. Each reply clears loading and needsLoad. A
 * reply without "ec" adds its "rs" items, advances pageIndex and marks the list exhausted on the
 * last page.
 */
package unnamed;

import android.os.Message;

final class ListingHandler extends MessageHandlerBase
{
	final ListingFragment fragment;
	
	ListingHandler(final ListingFragment f)
	{
		super();
		this.fragment = f;
	}
	
	@Override
	public final void handleMessage(final Message msg)
	{
		final Request request = (Request)msg.obj;

		final int id = msg.what;
		if (request != null && id == 0) 
		{
			final String requestName = request.getName();
			final ValueMap params = request.getParams();
			fragment.loading = false;
			fragment.needsLoad = false;
			
			if(params != null && !params.containsKey("ec"))
			{
				final ListValue list = params.getList("rs");
				final int count = list.size();
					
				// a first page with no items, or with a single item of id 0, is shown as empty
				if ((count != 0 && !(count == 1 && list.getStruct(0).getInt("id") == 0)) || fragment.pageIndex != -1) 
				{
					// tp is the total page count. With tp 3, the third reply brings pageIndex to
					// 2, and 2 + 1 = 3 sets exhausted; tp 0 ends paging at once. Later pages enter
					// this branch even with no items, so pageIndex still advances.
					final int pageCount = params.getInt("tp");
					
					fragment.pageIndex++;
					
					if (pageCount == fragment.pageIndex + 1 || pageCount == 0) 
					{
						fragment.exhausted = true;
					}
					
					if (requestName.startsWith("ga.ls2") || requestName.startsWith("ga.find")) 
					{
						for (int i = 0; i < count; i++) 
						{
							fragment.items.add(ParseHelper.parseProductItem(list.getStruct(i)));	
						}
						fragment.adapter.notifyDataSetChanged();
						
						// The first page shows the list; later pages return the footer to its
						// "More" state.
						if (fragment.pageIndex == 0) 
						{
							fragment.setViewState(LoadState.Loaded);
						}
						else 
						{
							fragment.setViewState(LoadState.MoreLoaded);
						}
					}
				} 
				else if (fragment.pageIndex == -1) 
				{
					fragment.setViewState(LoadState.Empty);
				}
			}
			else
			{
				// An error after the first page leaves the list as it is.
				if (fragment.pageIndex == -1) 
				{
					fragment.setViewState(LoadState.Empty);
				}
			}
			
		}
	}
}
