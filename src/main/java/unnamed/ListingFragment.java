/*
 * Shows a paged list fetched by category ("ga.ls2") or by search ("ga.find"), or the favorites
 * read from FavoriteDatabase ("game.fvr"). onActivityCreated turns the arguments into requestKey
 * and sets up the adapter and paging footer. onResume registers with NetworkManager under that
 * key, then either loads favorites or asks for the first page. Replies reach handle() and are
 * queued to ListingHandler, which appends items, advances pageIndex and exhausted, and calls
 * setViewState. The loading, exhausted, pageIndex and needsLoad fields are shared with
 * ListingHandler and EmptyClickListener and gate every request.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;

import java.util.ArrayList;

/**
 * Display a paged list of games by category or search, or the saved favorites
 */
public final class ListingFragment extends BaseMenuFragment
{
	/*
	 * UI
	 */
	private Bundle arguments;
	
	/**
	 * Taken from sherlockActivity in onActivityCreated; when it is null there, no adapter, footer
	 * or database is set up.
	 */
	SherlockFragmentActivity activity;
	
	private View contentView;
	private ListView listView;
	
	private TextView emptyView;
	private ProgressBar loadingBar;
	
	/*
	 * List adapter and binder
	 */
	ItemListAdapter adapter;
	
	/*
	 * Json parsed variables
	 */
	ArrayList items;
	GameItem currentItem;
	
	/*
	 * List data source and local storage
	 */
	FavoriteDatabase favoriteDb;
	
	/*
	 * Request processing
	 */
	String requestKey = "";
	
	/**
	 * Zero-based index of the last page received, -1 before the first. requestPage sends pi =
	 * pageIndex + 2, so the first request asks for page 1, and once that page arrives (pageIndex
	 * 0) the next request asks for page 2.
	 */
	int pageIndex = -1;
	int pageCount = -1;
	/**
	 * True from sending a command until ListingHandler gets a reply or onPause runs; requestPage
	 * sends nothing while it is set.
	 */
	boolean loading = false;
	/**
	 * Set by ListingHandler when the last page arrives; it stops further requests and makes
	 * setViewState remove the footer.
	 */
	boolean exhausted = false;
	/**
	 * Cleared by the first reply, so a later onResume() does not fetch the first page again.
	 */
	boolean needsLoad = true;
	
	private String searchKey = "";
	boolean refreshing = false;
	/**
	 * Read from the "id" argument and sent as "cid"; it is also appended to the "ga.ls2" request
	 * key.
	 */
	private int categoryId = 0;
	
	/*
	 * Handler
	 */
	private final MessageHandlerBase handler = new ListingHandler(this);
	
		
	/**
	 * Queues the reply to ListingHandler as message what 0; nothing is queued when sessionValid is
	 * false after super.handle.
	 */
	@Override
	public void handle(final Request request)
	{
		super.handle(request);
		
		if (!sessionValid) {
			return;
		}
		
		final Message msg = new Message();
		msg.what = 0;
		msg.obj = request;
		handler.sendMessage(msg);
	}

	/*
	 * APP
	 */
	/**
	 * Request the next page
	 */
	void requestPage(final String cmd)
	{
		// check connection first
		if (!NetworkManager.instance.isConnected()) 
		{	
			// The connection-failure dialog appears only while MyApplication.sessionReady is
			// false; setting the flag first keeps later offline attempts from showing it again.
			if (!MyApplication.sessionReady)
			{
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(activity, getString(R.string.msg_caption), getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
			}
		
			// Only a list with no page yet switches to Empty; pages already shown stay.
			if (pageIndex == -1) 
			{
				setViewState(LoadState.Empty);
			}
			return;
		}
		
		if (!loading && !exhausted) 
		{
			Command c = null;
			
			// startsWith is needed because a category key carries a suffix: "ga.ls2" with
			// categoryId 7 becomes "ga.ls2.7". Keys matching neither branch, such as favorites,
			// build no command.
			if (cmd.startsWith("ga.ls2")) 
			{
				final ValueMap params = ValueMap.newBuilder(4)
						.put("ty", 2)
						.put("cid", categoryId)
						.put("ps", 10)
						.put("pi", pageIndex + 2)
						.build();
				c = CommandFactory.createExtensionCommand(cmd, params);
			} 
			else if (cmd.startsWith("ga.find")) 
			{
				final ValueMap params = ValueMap.newBuilder(4)
						.put("ty", 2)
						.put("key", searchKey)
						.put("ps", 10)
						.put("pi", pageIndex + 2)
						.build();
				c = CommandFactory.createExtensionCommand(cmd, params);				
			}
			
			if (c != null) 
			{
				// loading is set before sending so a second call before the reply is dropped. The
				// first page uses the full-screen Init spinner; later pages use the footer's
				// MoreLoading state.
				loading = true;
				if(pageIndex == -1)
					setViewState(LoadState.Init);
				else 
					setViewState(LoadState.MoreLoading);
				NetworkManager.instance.sendCommand(c);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		contentView = inflater.inflate(R.layout.frame_list, container, false);
		listView = (ListView)contentView.findViewById(android.R.id.list);
		emptyView = (TextView)contentView.findViewById(android.R.id.empty);
		loadingBar = (ProgressBar)contentView.findViewById(R.id.list_loading);
		items = new ArrayList();
    	
    	return contentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		// Keeps this instance and its paging fields across activity recreation.
		setRetainInstance(true);
		activity = sherlockActivity;
		arguments = getArguments();
		
		if (activity != null) 
		{
			requestKey = arguments.getString("cmd");
			
			try {
				categoryId = arguments.getInt("id");
			} catch (Exception e) {
				categoryId = 0;
			}			
			searchKey = arguments.getString("key");
			
			// Only the plain category key gets the suffix, so each category registers and receives
			// replies under its own key.
			if (requestKey.equals("ga.ls2")) 
			{
				requestKey += "." + categoryId;
			}
			
			favoriteDb = new FavoriteDatabase(activity);
			
			// setup ListView and Adapter
			listView.setVerticalFadingEdgeEnabled(false);
			
			// Favorites are not paged, so they get no footer and the footer fields stay null;
			// setViewState checks those fields for null.
			if (!requestKey.startsWith("game.fvr")) {
				// use a footer to display the "More" / loading state while paging
				footerView = activity.getLayoutInflater().inflate(R.layout.item_list_footer, null, false);
				footerText = (TextView)footerView.findViewById(R.id.item_list_footer_tv);
				footerProgress = (ProgressBar)footerView.findViewById(R.id.item_list_footer_pb);
				listView.addFooterView(footerView);
			}
			
			adapter = new ItemListAdapter(activity, items, requestKey, 0);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
			listView.setOnItemLongClickListener(itemLongClickListener);
		}
	}
	
	/**
	 * Load items from the local store
	 */
	final void loadFromStore()
	{
		// Replaces the list contents with all stored favorites: 3 stored items give Loaded with 3
		// rows, and none gives Empty.
		refreshing = true;
		items.clear();
		final ArrayList list = favoriteDb.getFavorites();
		if (list.size() > 0)
		{
			for (int i = 0; i < list.size(); i++)
			{
				items.add((GameItem) list.get(i));
			}
			setViewState(LoadState.Loaded);
			adapter.notifyDataSetChanged();
			return;
		}
		adapter.notifyDataSetChanged();
		setViewState(LoadState.Empty);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();

		// register listener to receive messages
		NetworkManager.instance.registerHandler(requestKey, this);		

		// Opened here and closed in onPause().
		if (favoriteDb != null)
			favoriteDb.open();
		 
		// needsLoad stays true for favorites, so they reload from the database on every onResume().
		if (needsLoad && requestKey.startsWith("game.fvr")) 
		{
			needsLoad = true;
			loadFromStore();
		} 
		else if (needsLoad && (requestKey.startsWith("ga.ls2") || requestKey.startsWith("ga.find"))) 
		{
			 // needsLoad is still true if the first reply did not arrive before onPause, and
			 // onPause cleared loading, so the first page is asked for again here.
			 requestPage(requestKey);
		} 
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		
		NetworkManager.instance.unregisterListener(requestKey);
		// A reply to a request still in flight is not delivered now, so allow it to be sent again.
		loading = false;
		
		if (favoriteDb != null)
			favoriteDb.close();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// adapter is null when onActivityCreated had no activity; otherwise its image loader is
		// stopped.
		if(adapter != null)
			adapter.imageLoader.stop();
	}
	
	/**
	 * Change the display state of the list, footer, progress and empty views
	 */
	void setViewState(final LoadState state)
	{	
		// Init covers the first page: the list is hidden behind the spinner, and the empty view
		// loses its retry listener so it cannot fire mid-load.
		if (LoadState.Init.equals(state)) 
		{
			listView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			emptyView.setOnClickListener(null);
			loadingBar.setVisibility(View.VISIBLE);
		}
		else if (LoadState.MoreLoading.equals(state)) 
		{
			if(footerText != null)
				footerText.setText(getString(R.string.msg_loading));
			if(footerProgress != null)
				footerProgress.setVisibility(View.VISIBLE);
			
			loadingBar.setVisibility(View.INVISIBLE);
			// Once the last page is in, the footer is removed so no further paging is offered.
			if(exhausted)
			{
		 		if(footerView != null && listView != null)
		 			listView.removeFooterView(footerView);
		 	 }
		}
		else if (LoadState.MoreLoaded.equals(state)) 
		{
			if(footerText != null)
				footerText.setText(getString(R.string.msg_more));
			if(footerProgress != null)
				footerProgress.setVisibility(View.GONE);
				
			loadingBar.setVisibility(View.INVISIBLE);
			if(exhausted)
			{
		 		if(footerView != null && listView != null)
		 			listView.removeFooterView(footerView);
		 	 }
		}
		else if (LoadState.Loading.equals(state)) 
		{
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			loadingBar.setVisibility(View.VISIBLE);
			
		}
		else if (LoadState.Loaded.equals(state)) 
		{
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			loadingBar.setVisibility(View.INVISIBLE);
			
			if(footerText != null)
				footerText.setText(getString(R.string.msg_more));
			if(footerProgress != null)
				footerProgress.setVisibility(View.GONE);
		 	
		 	if(exhausted)
		 	{
		 		if(footerView != null && listView != null)
		 			listView.removeFooterView(footerView);
		 	}
		}
		else if (LoadState.Empty.equals(state)) 
		{
			listView.setVisibility(View.INVISIBLE);
			loadingBar.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
			// Only favorites replace the empty text; other keys keep the layout's text. For
			// favorites the retry listener does nothing.
			if(requestKey.startsWith("game.fvr"))
				emptyView.setText(R.string.msg_noitem);
			emptyView.setOnClickListener(emptyClickListener);
		}
	}
	
	private View footerView;
	private TextView footerText;
	private ProgressBar footerProgress;
	
	/*
	 * EVENT HANDLER
	 */
	/**
	 * Handle click event when the view switched to empty state - Retry on click
	 */
	private final View.OnClickListener emptyClickListener = new EmptyClickListener(this);

	/**
	 * Handle click event on the items
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener3(this);
	
	private final AdapterView.OnItemLongClickListener itemLongClickListener = new ListItemLongClickListener2(this);
	
}
