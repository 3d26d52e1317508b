/*
 * Turns RelaxHomeFragment's server replies into views and follow-up requests. The first "rel.cat"
 * reply builds the header grid and asks for categories again with a fixed key. The second reply
 * starts a chain of "rel.ls" requests, one per category; each reply adds a section and requests
 * the next, and the last one shows Loaded. "s2" replies hide the action-bar progress, then either
 * show a toast or open a register/unregister confirmation handled by ServiceRegisterListener.
 * Every chained request relies on loading being cleared first, since requestPage sends nothing
 * while it is set.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotro.vinabox.R;
import com.belrotro.vinabox.widget.ExpandableHeightGridView;
import com.belrotro.vinabox.widget.ExpandableHeightListView;

import java.util.ArrayList;

final class RelaxHomeHandler extends MessageHandlerBase
{
	final RelaxHomeFragment fragment;
	
	RelaxHomeHandler(final RelaxHomeFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
	
	@Override
	public final void handleMessage(final Message msg)
	{
		final Request request = (Request)msg.obj;
		
		// Without a valid session the reply is dropped and automatic loading stops, showing
		// whatever sections already exist.
		if (!fragment.sessionValid) 
		{
			fragment.autoLoad = false;
			fragment.loading = false;
			fragment.setViewState(LoadState.Loaded);
		} 
		else 
		{			
			if (request != null && msg.what == 0) 
			{
				final String requestName = request.getName();
				final ValueMap params = request.getParams();
				// Cleared here, before the branches below call requestPage.
				fragment.autoLoad = false;
				fragment.loading = false;
				
				if ("s2.rg".equals(requestName) ||
									"s2.urg".equals(requestName))
				{
					fragment.activity.setSupportProgressBarIndeterminateVisibility(false);
							
					// The server message "em" is shown when present; otherwise a generic error
					// text is shown.
					if(params.containsKey("ec")) 
					{
						String errorMsg = null;
						String strMess = params.getString("em");
						if(!AppUtils.isEmpty(strMess))
							errorMsg = strMess;
						else
							errorMsg = fragment.getString(R.string.msg_request_error);
						DialogUtils.showToast(fragment.activity.getApplicationContext(), errorMsg);
					} else {
						DialogUtils.showToast(fragment.activity.getApplicationContext(), fragment.getString(R.string.msg_request_done));
					}
				} 
				else if ("s2.st".equals(requestName))
				{
					fragment.activity.setSupportProgressBarIndeterminateVisibility(false);
							 
					if(params.containsKey("ec")) 
					{
						String errorMsg = null;
						String strMess = params.getString("em");
						if(!AppUtils.isEmpty(strMess))
							errorMsg = strMess;
						else
							errorMsg = fragment.getString(R.string.msg_request_error);
						DialogUtils.showToast(fragment.activity.getApplicationContext(), errorMsg);						
					} else {
						// "stt" 0 offers registration with the service description; any other
						// value offers unregistration, and the dialog carries the matching
						// command.
						final int status = params.getInt("stt");
					
						final ServiceItem item = (ServiceItem)fragment.categories.get(fragment.categoryIndex);
						
						final String command = (status == 0) ? "s2.rg" : "s2.urg";
						final String action = (status == 0) ? fragment.getString(R.string.btn_register) : fragment.getString(R.string.btn_unregister);
						final String message = (status == 0) ? item.description : String.format(fragment.getString(R.string.msg_vas_unregister), "N/A");
						DialogUtils.showConfirmDialog(fragment.activity, item.title, message, action, new ServiceRegisterListener(fragment, command, item));
					}
				}
				else if ("rel.cat".equals(requestName))
				{
					if(params.containsKey("ec")) 
					{
						fragment.setViewState(LoadState.Empty);
					} else {
						final ListValue list = params.getList("rs");
						if(list == null)
							fragment.setViewState(LoadState.Empty);
						else if (list.size() != 0)
						{
							
							final int count = list.size();
							
							// A new list is made for each reply, so the header grid keeps the list
							// from the first reply.
							fragment.categories = new ArrayList();
							if(!fragment.headerAdded) 
							{
								for (int i = 0; i < count; i++) 
								{
									fragment.categories.add(ParseHelper.parseListItem(list.getStruct(i), 99, "cid"));	
								}
								
								// add Header view
								final View view = View.inflate(fragment.activity.getApplicationContext(), R.layout.item_relax_grid_home, null);
								final RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.layoutTitle);
								// CategoryClickListener reads this tag as the id of the list it
								// opens.
								titleLayout.setTag("118");
								final TextView titleView = (TextView) view.findViewById(R.id.tvCateName);
								final ExpandableHeightGridView gridView = (ExpandableHeightGridView) view.findViewById(R.id.gridviewContent);
								titleLayout.setOnClickListener(new CategoryClickListener(fragment));
								titleView.setText(R.string.title_thugian_truyencuoi);
								final HomeGridAdapter adapter = new HomeGridAdapter(fragment.activity, "funnystoryhome", fragment.categories, 0);
								gridView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								gridView.setOnItemClickListener(new ListItemClickListener2(fragment));
								gridView.setExpanded(true);
								fragment.rootContent.addView(view);
								fragment.headerAdded = true;
								fragment.categoryKey = "255";
								// This is the second request for categories; headerAdded now
								// routes its reply to the else branch.
								fragment.requestPage("rel.cat");								
							} else {							
							
								for (int i = 0; i < count; i++) 
								{
									fragment.categories.add(ParseHelper.parseListItem(list.getStruct(i), 99, "cid"));	
								}
								
								// loadIndex selects the first category to load: 0 on a fresh load
								// or after a retry.
								fragment.currentCategory = (TitleUrlItem)fragment.categories.get(fragment.loadIndex);
								if (fragment.currentCategory != null) 
								{
									// The item's title is sent as the category key, and its url is
									// later shown as the section title.
									fragment.categoryKey = String.valueOf(fragment.currentCategory.title);
									fragment.requestPage("rel.ls");
								} 
								else 
								{
									fragment.setViewState(LoadState.Loaded);
								}
							}
						} 
						else 
						{
							fragment.setViewState(LoadState.Empty);
						}
					}
				} 
				else if ("rel.ls".equals(requestName))
				{
					// Reset before the error check so that an error still caches an empty list at
					// this position, keeping cachedStoryLists aligned with loadIndex.
					fragment.storyItems = new ArrayList();
					if(params.containsKey("ec")) 
					{					
						fragment.setViewState(LoadState.Loaded);
					} else {
						final ListValue list = params.getList("rs");
						final int count = (list == null) ? 0 : list.size();
						if(count != 0) 
						{
							fragment.storyItems = new ArrayList();
							for (int i = 0; i < count; i++) 
							{
								fragment.storyItems.add(ParseHelper.parseVoteItem(list.getStruct(i), false));	
							}
							
							//add this category
							final TitleUrlItem category = fragment.currentCategory;
							final int index = fragment.loadIndex;
							
							final View view = View.inflate(fragment.activity.getApplicationContext(), R.layout.item_relax_list_home, null);
							final RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.layoutTitle);
							// The id lets GridItemClickListener2 find this category in categories.
							titleLayout.setId(index);
							final TextView titleView = (TextView) view.findViewById(R.id.tvCateName);
							final ExpandableHeightListView listView = (ExpandableHeightListView) view.findViewById(R.id.list);
							titleLayout.setOnClickListener(new GridItemClickListener2(fragment));
							titleView.setText(category.url);
							final HomeGridAdapter adapter = new HomeGridAdapter(fragment.activity, "storieshome", fragment.storyItems, index);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// CategoryItemClickListener looks up this section's stories in
							// cachedStoryLists.
							listView.setOnItemClickListener(new CategoryItemClickListener(fragment));
							listView.setExpanded(true);
							fragment.rootContent.addView(view);
						} 
						else 
						{
							// An empty category adds no section, but the chain still moves on.
							fragment.setViewState(LoadState.Loaded);
						}
					}
					fragment.cachedStoryLists.add(fragment.storyItems);
					
					// With 3 categories, the replies at loadIndex 0 and 1 each request the next
					// category; at 2, the check 2 < 2 fails and the screen shows Loaded.
					if (fragment.loadIndex < fragment.categories.size() - 1) 
					{
						fragment.loadIndex++;
						fragment.currentCategory = (TitleUrlItem)fragment.categories.get(fragment.loadIndex);
						fragment.categoryKey = fragment.currentCategory.title;
						fragment.requestPage("rel.ls");						
					} 
					else 
					{
						fragment.setViewState(LoadState.Loaded);
					}
				}
			}
		}
	}
}
