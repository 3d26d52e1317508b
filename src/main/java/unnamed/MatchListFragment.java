/*
 * Shows a list whose request is chosen by the "cmd" argument: loadData sends it through
 * NetworkManager, handle forwards a matching response as a message, and ResponseHandler turns the
 * result rows into list items and switches the loading, loaded and empty views. The commands fb.ls
 * and fb.sh are paged: page holds the last page received, each request asks for page + 1, and
 * allLoaded stops further requests once the reported page total is reached. The flags loading,
 * firstLoad, allLoaded and staleResponses are shared by the lifecycle methods, the listeners and
 * the handler to keep one request in flight and to drop replies that no longer apply.
 * onActivityCreated must read the arguments before onResume registers for cmd and starts the first
 * load.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;

import java.util.ArrayList;

public final class MatchListFragment extends BaseMenuFragment         implements ActionBar.OnNavigationListener
{
	/**
	 * Command name taken from the arguments; it picks the request built in loadData, the
	 * registration key in onResume and onPause, and the response branch in ResponseHandler.
	 */
	String cmd = "";
	ArrayList items;
	FixtureListAdapter adapter;

	SherlockFragmentActivity activity;
	private Bundle args;
	private View rootView;

	private ListView listView;
	private TextView emptyView;
	private ProgressBar loadingBar;

	private View footerView;
	private TextView footerText;
	private ProgressBar footerProgress;

	/**
	 * Zero-based index of the last page received; -1 means nothing has loaded yet, so the next
	 * request asks for page 0.
	 */
	int page = -1;

	@Override
	public final void handle(Request request)
	{
		super.handle(request);
		
		// Responses are passed on only while the session is valid and only when they carry this
		// fragment's command name, and they are posted to the handler rather than handled here.
		if(!sessionValid) 
			return;
		
		String name = request.getName();
		if(cmd.equals(name))
		{
			Message message = new Message();
			message.what = 0;
			message.obj = request;
			handler.sendMessage(message);
		}
	}

	private int tabIndex = 0;
	boolean loading = false;
	boolean allLoaded = false;
	boolean firstLoad = true;
	boolean hasTabs = false;
	/**
	 * Number of replies still due for requests sent before a tab switch; ResponseHandler drops
	 * that many before handling one.
	 */
	private int staleResponses = 0;

	private String key = "";
	private String status = "0";
	ItemNavigator itemHandler = null;
	
	private final MessageHandlerBase handler = new ResponseHandler();
	
	private final View.OnClickListener retryListener = new RetryClickListener();
	
	private void loadData(String name)
	{
		if (!NetworkManager.instance.isConnected())
		{
			// the connection failure dialog is shown only once
			if(!MyApplication.sessionReady)
			{
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(activity,
					getString(R.string.msg_caption),
					getString(R.string.msg_connection_fail),
					getString(R.string.btn_yes)); 
			}

			// Only a failed first load shows the empty view; once rows are on screen they stay.
			if(page == -1)
			{
				updateView(LoadState.Empty);
			}
			return;
		}

		// Keeps a single request in flight and stops requests past the last page.
		if (loading || allLoaded)
			return;

		Command command = null;
		if ("fb.ls".equals(name))
		{
			// Paged request of 10 rows: with page -1 it asks for pi 0, after the first reply (page
			// 0) for pi 1, and so on. status and key must hold numeric text here, otherwise
			// parseInt throws NumberFormatException.
			command = CommandFactory.createExtensionCommand(name, ValueMap.newBuilder(3)
				.put("stt", Integer.parseInt(status))
				.put("ps", 10)
				.put("pi", page + 1)
				.build());
		}
		else if ("fb.sh".equals(name))
		{
			command = CommandFactory.createExtensionCommand(name, ValueMap.newBuilder(3)
				.put("lid", Integer.parseInt(key))
				.put("ps", 10)
				.put("pi", page + 1)
				.build());
		}
		else if ("fb.fix".equals(name))
		{
			command = CommandFactory.createExtensionCommand(name, ValueMap.newBuilder(1)
				.put("lid", Integer.parseInt(key))
				.build());
		}
		else if ("fb.ms".equals(name) || "fb.mi".equals(name))
		{
			command = CommandFactory.createExtensionCommand(name, ValueMap.newBuilder(1)
				.put("id", Integer.parseInt(key))
				.build());
		}
		else if ("fb.ts".equals(name))
		{
			command = CommandFactory.createExtensionCommand(name, ValueMap.newBuilder(1)
				.put("id", Integer.parseInt(key))
				.build());
		}

		// An unknown command name builds no request and leaves loading false.
		if (command != null)
		{
			loading = true;
			
			if(page == -1)
				updateView(LoadState.Init);
			else
				updateView(LoadState.MoreLoading);
			
			NetworkManager.instance.sendCommand(command);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.frame_list, container, false);

		listView = (ListView) rootView.findViewById(android.R.id.list);
		emptyView = (TextView) rootView.findViewById(android.R.id.empty);
		emptyView.setText(R.string.msg_noitem2);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.list_loading);

		items = new ArrayList();

		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		this.setRetainInstance(true);

		this.activity = sherlockActivity;
		args = getArguments();

		if(args != null)
		{
			cmd = args.getString("cmd");
			key = args.getString("key");
			// Some callers pass the identifier as "id" instead of "key".
			if (AppUtils.isEmpty(key))
				key = args.getString("id");
			// Assumes the arguments contain "cmd"; without it cmd is null and this call throws.
			if (cmd.equals("fb.ls"))
				status = args.getString("stt");
			if (cmd.equals("fb.sh"))
				itemHandler = new SportNavigator();
		}

		if(activity != null)
		{
			listView.setBackgroundColor(activity.getApplicationContext().getResources().getColor(R.color.white));
			// Only fb.ls gets the action bar spinner, whose position becomes the status sent as
			// "stt".
			hasTabs = cmd.equals("fb.ls");
			if (hasTabs)
			{
				ArrayAdapter adapter = ArrayAdapter.createFromResource(activity.getSherlock().getActionBar().getThemedContext(),
				                                                       R.array.sport_menu2,
				                                                       R.layout.sherlock_spinner_item);
				adapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
				activity.getSherlock().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
				activity.getSherlock().getActionBar().setListNavigationCallbacks(adapter, this);
			}

			listView.setVerticalFadingEdgeEnabled(false);

			// The footer exists only for the two paged commands. Since page advances only for
			// them, the MoreLoading and MoreLoaded states, which use the footer views without null
			// checks, are reached only then.
			if("fb.ls".equals(cmd) || "fb.sh".equals(cmd))
			{
				footerView = activity.getLayoutInflater().inflate(R.layout.item_list_footer, null, false);
				footerText = (TextView) footerView.findViewById(R.id.item_list_footer_tv);
				footerProgress = (ProgressBar) footerView.findViewById(R.id.item_list_footer_pb);

				listView.addFooterView(footerView);
			}

			String category = cmd;
			if (hasTabs)
			{
				// For example cmd "fb.ls" with status "0" gives category "fb.ls0".
				category += status;
			}
			adapter = new FixtureListAdapter(activity, items, category);

			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
		}
	}

	@Override
	public final void onResume() 
	{
		super.onResume();

		// Registering before loading lets the reply reach handle.
		NetworkManager.instance.registerHandler(cmd, this);

		// firstLoad stays true until a reply is handled, so a first request cut short by onPause
		// is sent again here.
		if (firstLoad)
			loadData(cmd);
	}

	@Override
	public final void onPause() 
	{
		super.onPause();

		NetworkManager.instance.unregisterListener(cmd);

		// A response to a request still in flight is not handled while paused, so the request is
		// considered finished and resume can send it again.
		if (loading)
		{
			if (page == -1)
				firstLoad = true;
			else
				updateView(LoadState.MoreLoaded);
		}
		loading = false;
		staleResponses = 0;
	}

	@Override
	public final void onDestroy() 
	{
		super.onDestroy();

		if (adapter != null)
		{
			if (adapter.imageLoader != null)
				adapter.imageLoader.clearMemoryCache();
		}
	}

	/**
	 * Adds back the footer that was removed once all pages were loaded, so a reload from page -1
	 * can offer "more" again.
	 */
	private void restoreFooter()
	{
		if (footerView != null && listView != null && listView.getFooterViewsCount() == 0)
			listView.addFooterView(footerView);
	}

	private void updateView(LoadState state)
	{
		if(LoadState.Init.equals(state))
		{
			listView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			emptyView.setOnClickListener(null);
			loadingBar.setVisibility(View.VISIBLE);
		}
		else if(LoadState.MoreLoading.equals(state))
		{
			footerText.setText(getString(R.string.msg_loading));
			footerProgress.setVisibility(View.VISIBLE);

			// With allLoaded set the footer is removed, so no further load can be started from it.
			if (allLoaded && footerView != null && listView != null)
				listView.removeFooterView(footerView);
		}
		else if(LoadState.MoreLoaded.equals(state))
		{
			footerText.setText(getString(R.string.msg_more));
			footerProgress.setVisibility(View.GONE);

			if (allLoaded && footerView != null && listView != null)
				listView.removeFooterView(footerView);
		}
		else if(LoadState.Loaded.equals(state))
		{
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			loadingBar.setVisibility(View.INVISIBLE);

			if(footerText != null)
				footerText.setText(getString(R.string.msg_more));

			if(footerProgress != null)
				footerProgress.setVisibility(View.GONE);

			if (allLoaded && footerView != null && listView != null)
				listView.removeFooterView(footerView);
		}
		else if(LoadState.Empty.equals(state))
		{
			listView.setVisibility(View.INVISIBLE);
			loadingBar.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(getString(R.string.msg_noitem2));
			emptyView.setOnClickListener(retryListener);
		}
	}

	/**
	 * Taps go through ItemClickListener, which treats the footer row as a request for the next
	 * page.
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new ItemClickListener();
	
    @Override
    public final boolean onNavigationItemSelected(int itemPosition, long itemId)
    {
		boolean handled = false;
		// switching the spinner tab reloads the list from the first page
		if (hasTabs && itemPosition != tabIndex)
		{
			tabIndex = itemPosition;
			// The adapter category follows the tab, for example "fb.ls" and position 2 give
			// "fb.ls2".
			adapter.category = new StringBuilder(String.valueOf(cmd)).append(String.valueOf(itemPosition)).toString();
			// The request already sent for the old tab will still answer; counting it here makes
			// the handler skip that reply.
			if (loading)
				staleResponses++;
			loading = false;
			allLoaded = false;
			restoreFooter();
			page = -1;
			// Clearing before loadData means a failed or offline reload shows the empty view, not
			// old rows.
			items.clear();
			status = String.valueOf(itemPosition);
			loadData(cmd);
			handled = true;
		}
		return handled;
	}
	
	private final class ResponseHandler extends MessageHandlerBase
	{

		@Override
		public final void handleMessage(Message message)
		{
			Request request = (Request) message.obj;
			// Only messages posted by handle (what 0 with a Request) are processed.
			if (request == null || message.what != 0)
				return;

			String name = request.getName();
			ValueMap rs = request.getParams();
			// Responses to requests sent for a previous tab are skipped.
			if (staleResponses > 0)
			{
				staleResponses--;
				return;
			}
			// A handled reply ends the request and the first load, even when it reports an error.
			loading = false;
			firstLoad = false;

			// An "ec" entry marks an error reply.
			if (rs.containsKey("ec"))
			{
				//error
				if (page == -1)
					updateView(LoadState.Empty);
				else
					updateView(LoadState.MoreLoaded);
			}
			else
			{
				// valid
				ListValue res = rs.getList("rs");
				int count = res.size();

				// For the non-paged commands page stays -1, so an empty result always ends here
				// and the branches below can read row 0.
				if (count == 0 && page == -1)
				{
					updateView(LoadState.Empty);
				}
				else if ("fb.mi".equals(name))
				{
					// An empty "tm" in the first row means there is no match information.
					ValueMap item = res.getStruct(0);
					if(AppUtils.isEmpty(item.getString("tm")))
					{
						//no match info
						updateView(LoadState.Empty);
						return;
					}

					items.clear();
					for (int i = 0; i < count; i++)
					{
						item = res.getStruct(i);
						ListItem topItem = item == null ? null : new MatchInfoItem(item.getString("dt"),
																						   item.getString("tm"), "");
						items.add(topItem);
					}
					adapter.notifyDataSetChanged();

					updateView(LoadState.Loaded);
				}
				else if ("fb.ms".equals(name))
				{
					ValueMap item = res.getStruct(0);
					if(AppUtils.isEmpty(item.getString("hn")))
					{
						//no match info
						updateView(LoadState.Empty);
						return;
					}

					items.clear();
					for (int i = 0; i < count; i++)
					{
						item = res.getStruct(i);
						ListItem topItem = item == null ? null : new MatchInfoItem(item.getString("na"),
																						   item.getString("hn"), item.getString("aw"));
						items.add(topItem);
					}
					adapter.notifyDataSetChanged();

					updateView(LoadState.Loaded);
				}
				else if ("fb.ts".equals(name))
				{
					ValueMap rsItem = res.getStruct(0);
					if(AppUtils.isEmpty(rsItem.getString("hn")))
					{
						//no match info
						updateView(LoadState.Empty);
						return;
					}

					items.clear();
					// Each flag records whether the header for that rank has been added, so a
					// header appears once, before the first row of its rank; ranks 0, 0, 1 give
					// header 0, row, row, header 1, row.
					boolean rank0 = false;
					boolean rank1 = false;
					boolean rank2 = false;
					for (int i = 0; i < count; i++)
					{
						rsItem = res.getStruct(i);
						ResultItem topItem = rsItem == null ? null : new ResultItem(rsItem.getString("hn"),
																					rsItem.getString("hs"),
																					rsItem.getString("aw"),
																					rsItem.getString("as"),
																					rsItem.getString("ln"),
																					rsItem.getInt("stt"),
																					rsItem.getString("st"));

						// a header precedes the first item of each rank
						if (topItem.rank == 0 && !rank0) {
							items.add(new HeaderItem(MatchListFragment.this.getString(R.string.sport_doidau)));
							rank0 = true;
						}
						if (topItem.rank == 1 && !rank1) {
							items.add(new HeaderItem(MatchListFragment.this.getString(R.string.sport_doidau1)));
							rank1 = true;
						}
						if (topItem.rank == 2 && !rank2) {
							items.add(new HeaderItem(MatchListFragment.this.getString(R.string.sport_doidau2)));
							rank2 = true;
						}

						items.add(topItem);
					}
					adapter.notifyDataSetChanged();

					updateView(LoadState.Loaded);
				}
				else if ("fb.fix".equals(name))
				{
					items.clear();
					for (int i = 0; i < count; i++)
					{
						ValueMap item = res.getStruct(i);
						ListItem topItem = item == null ? null : new DetailItem(item.getInt("ps"),
																				item.getString("na"),
																				item.getInt("w"),
																				item.getInt("d"),
																				item.getInt("l"),
																				item.getString("gd"),
																				item.getInt("pt"));
						items.add(topItem);
					}
					adapter.notifyDataSetChanged();

					updateView(LoadState.Loaded);
				}
				else if ("fb.ls".equals(name) || "fb.sh".equals(name))
				{

					// tp is the total page count; with tp 3 the third reply raises page to 2 and
					// sets allLoaded because 3 equals page + 1.
					int tp = rs.getInt("tp");
					page++;

					if (tp == (page + 1))
					{
						allLoaded = true;
					}

					for (int i = 0; i < count; i++)
					{
						ValueMap item = res.getStruct(i);
						MatchItem topItem;
						if (item == null)
						{
							topItem = null;
						}
						else
						{
							// Tab lists also read "tn" for each match.
							if (hasTabs)
							{
								topItem = new MatchItem(item.getInt("id"),
										item.getString("hn"),
										item.getString("hs"),
										item.getString("hl"),
										item.getString("aw"),
										item.getString("as"),
										item.getString("al"),
										item.getString("st"),
										item.getString("tn"));
							}
							else
							topItem = new MatchItem(item.getInt("id"),
									item.getString("hn"),
									item.getString("hs"),
									item.getString("hl"),
									item.getString("aw"),
									item.getString("as"),
									item.getString("al"),
									item.getString("st"));
						}
						items.add(topItem);
					}


					adapter.notifyDataSetChanged();

					// The first page reveals the list; later pages only reset the footer.
					if (page == 0)
						updateView(LoadState.Loaded);
					else
						updateView(LoadState.MoreLoaded);
				}
			}
		}
	}
	
	
	private final class RetryClickListener implements View.OnClickListener
	{

		@Override
		public final void onClick(View view)
		{
			// Retry resets paging to the first page and restores the footer before loading again.
			loading = false;
			allLoaded = false;
			restoreFooter();
			page = -1;
			loadData(cmd);
		}
	}

	private final class ItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public final void onItemClick(AdapterView parent, View view, int position, long id)
		{
			// The footer follows all items, so the position equal to the item count is the footer.
			if (position == items.size())
			{
				// footer
				loadData(cmd);
			}
			else if (itemHandler != null)
			{
				itemHandler.open(activity, (ListItem) items.get(position), cmd);
			}
		}
	}
}
