/*
 * Shows ebooks that come either from the server, page by page, or from the local favorite and
 * eb.br stores, chosen by the cmd argument. For eb.ls and eb.sr lists, requestPage sends a command
 * through NetworkManager and handle forwards the reply to EbookListHandler. That handler appends
 * parsed items and updates currentPage, noMorePages and the view through showState. Local lists
 * are rebuilt from their store on resume. The handler, click listeners and dialog listeners all
 * share these package-private fields, so items, selectedEbook and the paging flags must stay
 * consistent across them.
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

public final class EbookListFragment extends BaseMenuFragment {
	private View rootView;
	private ListView listView;
	private TextView emptyView;
	private ProgressBar loadingBar;
	private final MessageHandlerBase handler = new EbookListHandler(this);
	private final View.OnClickListener retryClickListener = new RetryClickListener3(this);
	private View footerView;
	private TextView footerText;
	private ProgressBar footerProgress;

	SherlockFragmentActivity activity;
	/**
	 * Backing list for the adapter; its size also marks the footer position for the click
	 * listeners.
	 */
	ArrayList items;
	private final AdapterView.OnItemClickListener itemClickListener = new EbookItemClickListener(this);
	private final AdapterView.OnItemLongClickListener itemLongClickListener = new EbookItemLongClickListener(this);
	EbookBuyStore bookmarkStore;
	EbookFavoriteStore favoriteStore;
	EbookListAdapter adapter;
	private Bundle arguments;
	String category = "";
	/**
	 * Index of the last page received. The value -1 means none yet, so the next request asks for
	 * page 0 and an empty reply shows the empty state.
	 */
	int currentPage = -1;
	EbookItem selectedEbook;
	int selectedIndex = -1;
	/**
	 * Set while a page request is out, which stops a second request; it is cleared by the handler,
	 * by onPause and by the retry listener.
	 */
	boolean loading = false;
	/**
	 * Set by the handler once the last page arrives; showState then removes the footer and
	 * requestPage sends nothing more.
	 */
	boolean noMorePages = false;
	/**
	 * Only the handler clears this, after a reply, so server lists are fetched on resume only
	 * until a reply comes in.
	 */
	boolean needsRefresh = true;
	private String keyword = "";
	boolean isFavoriteList = false;
	private int ebookId = 0;
	
	public EbookListFragment() { }
	@Override
	public final void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frame_list, container, false);
        listView = ((ListView) (rootView.findViewById(android.R.id.list)));
        emptyView = ((TextView) rootView.findViewById(android.R.id.empty));
        loadingBar = ((ProgressBar) rootView.findViewById(R.id.list_loading));
        items = new ArrayList();
		return rootView;
	}
	@Override
 	public final void onActivityCreated(Bundle savedInstanceState) {
 		super.onActivityCreated(savedInstanceState);
 		this.setRetainInstance(true);
 		activity = this.sherlockActivity;
 		arguments = this.getArguments();
 		if (activity != null) {
 			category = arguments.getString("cmd");
 			ebookId = 0;
 			try {
 				ebookId = arguments.getInt("id");
 			} catch (Exception e) {
 				ebookId = 0;
 			}
 			keyword = arguments.getString("key");
 			// eb.ls lists get the id appended, so id 42 gives eb.ls.42, and both the handler
 			// registration and the command name carry it.
 			if (category.equals("eb.ls"))
 				category = category + "." + ebookId;
 			listView.setVerticalFadingEdgeEnabled(false);
 			// eb.br lists use EbookBuyStore and all other lists use EbookFavoriteStore, so exactly
 			// one of the two stores is non-null.
 			if (category.startsWith("eb.br"))
 				bookmarkStore = new EbookBuyStore(activity);
 	        else
 	            favoriteStore = new EbookFavoriteStore(activity);
 			
 			// Only server-backed lists page, so only they get a "more" footer
 			if (!category.startsWith("eb.fvr") && !category.startsWith("eb.br")) {
 				footerView = activity.getLayoutInflater().inflate(R.layout.item_list_footer, null, false);
 				footerText = (TextView)footerView.findViewById(R.id.item_list_footer_tv);
                footerProgress = (ProgressBar)footerView.findViewById(R.id.item_list_footer_pb);
                listView.addFooterView(footerView);
 			}
 			// Items are later added to this same items list, followed by notifyDataSetChanged.
 			adapter = new EbookListAdapter(activity, items, category, 0);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
            listView.setOnItemLongClickListener(itemLongClickListener);
 		}
 	} 
	@Override
	public final void onResume() {
		super.onResume();
		// This pairs with unregisterListener in onPause, so the fragment is registered under its
		// category only while resumed.
		NetworkManager.instance.registerHandler(category, this);
		// The stores are opened here and closed in onPause, so they are open between those two
		// calls.
		if (bookmarkStore != null)
            bookmarkStore.open();
        if (favoriteStore != null)
            favoriteStore.open();
        if (needsRefresh && category.startsWith("eb.fvr")) {
            needsRefresh = true;
            loadFavorites();
        }
        // eb.br lists load from their store; eb.ls and eb.sr lists request the next page only
        // while needsRefresh is still set.
        if (needsRefresh && category.startsWith("eb.br")) {
            needsRefresh = true;
            loadBookmarks();
        } else {
	        if (needsRefresh && (category.startsWith("eb.ls") || category.startsWith("eb.sr"))) {
	            requestPage(category);
	        }
        }
	}
	/**
	 * Rebuilds items from the favorite store on each call, so deletions show up at once; an empty
	 * store shows the empty state.
	 */
	final void loadFavorites() {
        isFavoriteList = true;
        items.clear();
        ArrayList favList = favoriteStore.getAll();
        if(favList.size() > 0) {
        	for(int i=0; i < favList.size(); i++) {	        	
	        	items.add((ListItem) favList.get(i));
			}
			showState(LoadState.Loaded);
			adapter.notifyDataSetChanged();		     
			   
        } else {
        	showState(LoadState.Empty);
        }
	}
	final void loadBookmarks() {
        items.clear();
        ArrayList buyList = bookmarkStore.getAll();
        if (buyList.size() > 0) {
        	for(int i=0; i < buyList.size(); i++) {	        	
        		items.add((ListItem) buyList.get(i));
        	}
        	showState(LoadState.Loaded);
        	adapter.notifyDataSetChanged();	
        } else {
        	showState(LoadState.Empty);
        }
	}
	
	@Override
	public final void handle(Request request) {
		super.handle(request);
		// Replies are dropped unless the base class marks the session valid.
		if (!sessionValid) {
			return;
		} else {
			// Pass the response to the UI thread
			Message msg = new Message();
	    	msg.what = 0;
	    	msg.obj = request;
	    	handler.sendMessage(msg);	
		}
	}
	
	void requestPage(String cmd) {
		// When offline, the connection dialog appears only while MyApplication.sessionReady is
		// false, and showing it sets that flag to true. The empty state is shown only if no page
		// has loaded yet.
		if (!NetworkManager.instance.isConnected()) {
			if (!MyApplication.sessionReady) {
	            MyApplication.sessionReady = true;
	            final String title = getString(R.string.msg_caption);
	            final String message = getString(R.string.msg_connection_fail);
	            final String buttonLabel = getString(R.string.btn_yes);
	            DialogUtils.showInfoDialogWithReset(activity, title, message, buttonLabel);
	
			}
	        if (currentPage == -1) {
	            showState(LoadState.Empty);
	        }
        } else if (!loading && !noMorePages) {
        	Command extensionCmd = null;
            if (cmd.startsWith("eb.ls")) {
                // The page index is currentPage + 1, so the first request sends pi 0 and the one
                // after page 0 sends 1; ps is fixed at 10.
                extensionCmd = CommandFactory.createExtensionCommand(cmd, 
                												(ValueMap.newBuilder(3)
                												.put("cid", ebookId)
                    											.put("ps", 10)
                    											.put("pi", currentPage + 1)).build());
            } else if (cmd.startsWith("eb.sr")) {
                extensionCmd = CommandFactory.createExtensionCommand(cmd, 
                												(ValueMap.newBuilder(3)
                												.put("key", FileNameUtils.encode(keyword))
                    											.put("ps", 10)
                    											.put("pi", currentPage + 1)).build());
            }
            // Categories other than eb.ls and eb.sr build no command, and nothing is sent or
            // shown.
            if (extensionCmd != null) {
                loading = true;
                if (currentPage == -1) {
                    showState(LoadState.Init);
                } else {
                    showState(LoadState.MoreLoading);
                }
                NetworkManager.instance.sendCommand(extensionCmd);
            }
        }
	}
	/**
	 * Sets the visibility of the list, the empty text, the loading bar and the footer for one
	 * LoadState. MoreLoading, MoreLoaded and Loaded also drop the footer once noMorePages is set.
	 */
	void showState(LoadState state) {
        if (LoadState.Init.equals(state)) {
            listView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            emptyView.setOnClickListener(null);
            loadingBar.setVisibility(View.VISIBLE);
        } else if (LoadState.MoreLoading.equals(state)) {
            if (footerText != null) {
                footerText.setText(getString(R.string.msg_loading));
            }
            if (footerProgress != null) {
                footerProgress.setVisibility(View.VISIBLE);
            }
            loadingBar.setVisibility(View.INVISIBLE);
            if (noMorePages && footerView != null && listView != null) {
                listView.removeFooterView(footerView);
            }
        } else if (LoadState.MoreLoaded.equals(state)) {
            if (footerText != null) {
                footerText.setText(getString(R.string.msg_more));
            }
            if (footerProgress != null) {
                footerProgress.setVisibility(View.GONE);
            }
            loadingBar.setVisibility(View.INVISIBLE);
            if (noMorePages && footerView != null && listView != null) {
                listView.removeFooterView(footerView);
            }
        } else if (LoadState.Loading.equals(state)) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
        } else if (LoadState.Loaded.equals(state)) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            loadingBar.setVisibility(View.INVISIBLE);
            if (footerText != null) {
                footerText.setText(getString(R.string.msg_more));
            }
            if (footerProgress != null) {
                footerProgress.setVisibility(View.GONE);
            }
            if (noMorePages && footerView != null && listView != null) {
                listView.removeFooterView(footerView);
            }
        } else if (LoadState.Empty.equals(state)) {
            listView.setVisibility(View.INVISIBLE);
            loadingBar.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            // Only local lists get the no-item text; server lists keep whatever text the empty
            // view already has.
            if (category.startsWith("eb.fvr") || category.startsWith("eb.br")) {
                emptyView.setText(R.string.msg_noitem);
            }
            // Tapping the empty view runs RetryClickListener3, which restarts paging for server
            // lists and does nothing for local ones.
            emptyView.setOnClickListener(retryClickListener);
        }
    }
	@Override
	public final void onPause() {
		super.onPause();
		NetworkManager.instance.unregisterListener(category);
		// A reply in flight is lost once paused, so allow the request again.
		loading = false;
		if (bookmarkStore != null) {
            bookmarkStore.close();
        }
        if (favoriteStore != null) {
            favoriteStore.close();
        }
		
	} 
	@Override
	public final void onStop() {
		super.onStop();
		if (adapter != null)
			adapter.imageLoader.stop();
	}
}
