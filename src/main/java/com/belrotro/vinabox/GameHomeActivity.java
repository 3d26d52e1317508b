/*
 * Shows the game home screen as a vertical stack of rows, one horizontal item list per category.
 * On resume it registers for the ga.cat and ga.ls2 commands and, while shouldReload is set, sends
 * the command named by the "cmd" intent extra. Matching responses reach handle and are passed to
 * uiHandler; handleLoadResult applies a response. A ga.cat result fills categories, then ga.ls2
 * requests are chained one category at a time, each result adding a row to contentLayout. The
 * static accessors let listener and handler classes reach private state, and showState switches
 * between loading, empty and content views.
 */
package com.belrotro.vinabox;

import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.meetme.android.horizontallistview.HorizontalListView;

import java.util.ArrayList;

import unnamed.GameCategoryClickListener;
import unnamed.Command;
import unnamed.CommandFactory;
import unnamed.DialogUtils;
import unnamed.FavoriteDatabase;
import unnamed.GameHomeHandler;
import unnamed.GameHomeLongClickListener;
import unnamed.GameHomeRefreshClickListener;
import unnamed.GameItem;
import unnamed.GameItemClickListener;
import unnamed.ItemListAdapter;
import unnamed.ListValue;
import unnamed.LoadState;
import unnamed.LotteryTabClickListener;
import unnamed.MessageHandlerBase;
import unnamed.NetworkManager;
import unnamed.ParseHelper;
import unnamed.Request;
import unnamed.ResultTabClickListener;
import unnamed.SearchQueryListener;
import unnamed.TitleUrlItem;
import unnamed.ValueMap;

public class GameHomeActivity extends NattyActivity {
    private LinearLayout contentLayout;
    private ProgressBar loadingView;
    private TextView emptyView;
    private SearchView searchView;
    private Button downloadedButton, favoriteButton;

    /**
     * categories holds the TitleUrlItem list parsed from ga.cat; currentItems holds the items of
     * the category being loaded and is replaced on each ga.ls2 response.
     */
    private ArrayList categories, currentItems;
    /**
     * categoryIndex is the position in categories currently being fetched, and currentCategoryId
     * is that category's id, sent as "cid" with ga.ls2.
     */
    private int currentCategoryId, categoryIndex;
    /**
     * Replaced in onCreate by the "cmd" extra. fetchData builds a request only for "ga.cat" or
     * "ga.ls2", so any other value, including null from a missing extra, sends nothing.
     */
    private String currentCommand = "ga.cat";
    private TitleUrlItem currentCategory;
    /**
     * loading blocks overlapping requests. shouldReload makes onResume fetch again until some
     * result has been handled, and again after a pause interrupts loading.
     */
    private boolean loading, shouldReload = true;
    private GameItem pendingItem;
    private FavoriteDatabase favoriteStore;

    /**
     * These static accessors expose this activity's private fields and methods to other classes
     * that receive the activity instance.
     */
    public static SearchView getSearchView(GameHomeActivity activity) {
	return activity.searchView;
    }

    public static ArrayList getCategories(GameHomeActivity activity) {
	return activity.categories;
    }

    public static FavoriteDatabase getFavoriteStore(GameHomeActivity activity) {
	return activity.favoriteStore;
    }

    public static void resetCategoryIndex(GameHomeActivity activity) {
	activity.categoryIndex = 0;
    }

    public static void clearReloadFlag(GameHomeActivity activity) {
	activity.shouldReload = false;
    }

    public static void clearLoadingFlag(GameHomeActivity activity) {
	activity.loading = false;
    }

    public static boolean isLoading(GameHomeActivity activity) {
	return activity.loading;
    }

    public static void setPendingItem(GameHomeActivity activity, GameItem item) {
	activity.pendingItem = item;
    }

    public static GameItem getPendingItem(GameHomeActivity activity) {
	return activity.pendingItem;
    }

    public static String getCurrentCommand(GameHomeActivity activity) {
	return activity.currentCommand;
    }

    /**
     * Holds one list per handled ga.ls2 response, appended in fetch order, including empty lists
     * for categories that returned nothing.
     */
    public ArrayList loadedPages = new ArrayList();

    @Override
    public final void handle(Request req) {
	super.handle(req);
	String cmdName = req.getName();

	// Only the two commands this screen registers for are passed on; the Request is sent to
	// uiHandler as message 0 instead of being processed here.
	if ("ga.cat".equals(cmdName) || "ga.ls2".equals(cmdName)) {
	    Message msg = new Message();
	    msg.what = 0;
	    msg.obj = req;
	    uiHandler.sendMessage(msg);
	}
    }

    private final MessageHandlerBase uiHandler = new GameHomeHandler(this);

    public static void fetchDataFor(GameHomeActivity activity, String url) {
	activity.fetchData(url);
    }

    private void fetchData(final String category) {
	Command command = null;
	// When offline, the connection dialog is shown only while sessionReady is false. Setting it
	// before showing the dialog makes later offline fetches skip the dialog until the flag is
	// cleared.
	if (!NetworkManager.instance.isConnected()) {
	    if (!MyApplication.sessionReady) {
		MyApplication.sessionReady = true;
		DialogUtils.showInfoDialogWithReset(this, getString(R.string.msg_caption), getString(R.string.msg_connection_fail),
			getString(R.string.btn_yes));
	    }
	    // Only the category request switches to the empty view with its retry listener; an offline
	    // ga.ls2 leaves the screen as it is.
	    if ("ga.cat".equals(category)) {
		showState(LoadState.Empty);
	    }
	} else if (!loading) {
	    // ga.cat carries no parameters. ga.ls2 sends the current category id as "cid" with the
	    // other three values fixed, so successive calls differ only by category.
	    if ("ga.cat".equals(category)) {
		command = CommandFactory.createExtensionCommand(category, null);
	    } else if ("ga.ls2".equals(category)) {
		/* Command ga.ls2 */
		command = CommandFactory.createExtensionCommand(category, ValueMap.newBuilder(4).put("ty", 2).put("cid", currentCategoryId)
			.put("ps", 12).put("pi", 1).build());
	    }
	    if (command != null) {
		// Set before sending. handleLoadResult or onPause clears it.
		loading = true;
		/* Show state loading */
		showState(LoadState.Loading);
		NetworkManager.instance.sendCommand(command);
	    }
	}
    }

    public static void handleLoadResult(GameHomeActivity activity, String cmdName, ValueMap resp) {
	// Both flags are cleared first because the ga.ls2 requests chained below go through fetchData,
	// which would ignore them while loading was still true.
	activity.shouldReload = false;
	activity.loading = false;
	/* Command Name equal ga.cat */
	if ("ga.cat".equals(cmdName)) {
	    // A null response or one with an "ec" key shows the empty view with retry, and categories
	    // keeps its previous value.
	    if (resp == null || resp.containsKey("ec")) {
		activity.showState(LoadState.Empty);
		return;
	    }
	    final ListValue rs = resp.getList("rs");
	    int n = rs.size();
	    if (n == 0) {
		activity.showState(LoadState.Empty);
	    } else {
		activity.categories = new ArrayList();
		for (int i = 0; i < n; i++) {
		    activity.categories.add(ParseHelper.parseListItem(rs.getStruct(i), 32, "cid"));
		}
		// Loading starts at categoryIndex, which is not reset here, so a reload continues from the
		// stored index unless resetCategoryIndex was called.
		activity.currentCategory = (TitleUrlItem) activity.categories.get(activity.categoryIndex);
		activity.currentCategoryId = (int) activity.currentCategory.id;
		/* Get Data with command ga.ls2 */
		activity.fetchData("ga.ls2");
	    }
	}

	// Kq tra ve tu command ga.ls2
	/* Command name equal ga.ls2 */
	else if ("ga.ls2".equals(cmdName)) {
	    // A fresh list is created even for error responses, so loadedPages still gains an entry
	    // for this category.
	    activity.currentItems = new ArrayList();
	    if (resp == null || resp.containsKey("ec")) {
		activity.showState(LoadState.Loaded);

	    } else {
		final ListValue rs = resp.getList("rs");
		int n = rs.size();
		// A single item with id 0 is treated like an empty list: no row is added.
		if (n == 0 || (n == 1 && rs.getStruct(0).getInt("id") == 0)) {
		    activity.showState(LoadState.Loaded);
		} else {
		    for (int i = 0; i < n; i++) {
			activity.currentItems.add(ParseHelper.parseProductItem(rs.getStruct(i)));
		    }
		    if (activity.currentItems != null && activity.currentCategory != null) {
			ArrayList items = activity.currentItems;
			TitleUrlItem cate = activity.currentCategory;
			int position = activity.categoryIndex;
			/* Inflate Data */
			View v = View.inflate(activity.getApplicationContext(), R.layout.item_news_home_list, null);
			ItemListAdapter adapter = new ItemListAdapter(activity, items, activity.currentCommand, activity.categoryIndex);
			RelativeLayout titleBar = (RelativeLayout) v.findViewById(R.id.layoutTitle);
			titleBar.setTag(cate);
			titleBar.setId(position);
			titleBar.setOnClickListener(new GameCategoryClickListener(activity));

			TextView textTitle = (TextView) v.findViewById(R.id.tvCateName);
			// The heading text comes from the item's url field, while the list's tag is its title
			// and the title bar's tag is the whole item, with its view id set to the category
			// index.
			textTitle.setText(cate.url);

			HorizontalListView list = (HorizontalListView) v.findViewById(R.id.list);
			list.setTag(cate.title);
			list.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			list.setOnItemClickListener(new GameItemClickListener(activity));
			list.setOnItemLongClickListener(new GameHomeLongClickListener(activity));
			activity.contentLayout.addView(v);
		    }
		}
	    }
	    activity.loadedPages.add(activity.currentItems);
	    // XU LY TIEP
	    if (activity.categoryIndex < activity.categories.size() - 1) {
		activity.categoryIndex++;
		activity.currentCategory = (TitleUrlItem) activity.categories.get(activity.categoryIndex);
		activity.currentCategoryId = (int) activity.currentCategory.id;
		/* Get Data with command ga.ls2 */
		activity.fetchData("ga.ls2");
	    } else {
		activity.showState(LoadState.Loaded);
	    }

	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	// Window features must be requested before super.onCreate and setContentView.
	requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	super.onCreate(savedInstanceState);
	/* View inflate */
	setContentView(R.layout.activity_video_home);

	/* Change title of ActionBar */
	setTitle(R.string.title_vmg_game);

	setSupportProgressBarIndeterminateVisibility(false);

	/* Get Instance of all view using id findViewById */
	contentLayout = (LinearLayout) findViewById(R.id.frame_root_content);
	emptyView = (TextView) findViewById(android.R.id.empty);
	loadingView = (ProgressBar) findViewById(R.id.list_loading);
	favoriteButton = (Button) findViewById(R.id.btn_favorite);
	downloadedButton = (Button) findViewById(R.id.btn_downloaded);

	// Overrides the "ga.cat" default; a missing extra leaves null here.
	currentCommand = getIntent().getStringExtra("cmd");
	favoriteStore = new FavoriteDatabase(this);

	/* Set Listener for view */
	downloadedButton.setOnClickListener(new LotteryTabClickListener(this));
	favoriteButton.setOnClickListener(new ResultTabClickListener(this));
    }

    /* Current View to reload data */
    private final View.OnClickListener retryClickListener = new GameHomeRefreshClickListener(this);

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
	/* Initialize SearchView */
	searchView = new com.actionbarsherlock.widget.SearchView(super.getSherlock().getActionBar().getThemedContext());
	// searchView exists only after the options menu has been created, so getSearchView returns
	// null before that.
	searchView.setQueryHint(getString(R.string.menu_search));
	searchView.setOnQueryTextListener(new SearchQueryListener(this));
	/* Add the search action to the action bar: shown if room, collapsible */
	menu.add(0, R.id.actionbar_default, 0, getString(R.string.menu_search)).setIcon(R.drawable.icon_search).setActionView(searchView)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

	return true;
    }

    @Override
    public void onResume() {
	super.onResume();

	/* Init command subscribe */
	NetworkManager.instance.registerHandler("ga.cat", this);
	NetworkManager.instance.registerHandler("ga.ls2", this);
	// The favorite store is opened on each resume and closed in onPause, so it is open only while
	// the screen is in the foreground.
	if (favoriteStore != null) {
	    favoriteStore.open();
	}
	if (shouldReload) {
	    fetchData(currentCommand);
	}

    }

    @Override
    public void onPause() {
	super.onPause();
	/* Unsubscribe command */
	NetworkManager.instance.unregisterListener("ga.cat");
	NetworkManager.instance.unregisterListener("ga.ls2");
	if (loading) {
	    loading = false;
	    shouldReload = true;
	}
	if (favoriteStore != null) {
	    favoriteStore.close();
	}
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
    }

    public static void applyState(GameHomeActivity activity, LoadState state) {
	activity.showState(state);
    }

    /* function to show Loading, Not Data found, Complete ... */
    private void showState(final LoadState state) {
	// Init and Empty hide contentLayout. Loading and MoreLoading have the same effect and leave
	// contentLayout alone, so rows already added stay visible while the next category loads.
	if (LoadState.Init.equals(state)) {
	    contentLayout.setVisibility(View.INVISIBLE);
	    emptyView.setVisibility(View.INVISIBLE);
	    emptyView.setOnClickListener(null);
	    loadingView.setVisibility(View.VISIBLE);
	    setSupportProgressBarIndeterminateVisibility(false);
	} else if (LoadState.MoreLoading.equals(state)) {
	    emptyView.setVisibility(View.INVISIBLE);
	    loadingView.setVisibility(View.VISIBLE);
	    setSupportProgressBarIndeterminateVisibility(false);
	} // End of (LoadState.MoreLoading.equals(state)) {
	else if (LoadState.Loading.equals(state)) {
	    emptyView.setVisibility(View.INVISIBLE);
	    loadingView.setVisibility(View.VISIBLE);
	    setSupportProgressBarIndeterminateVisibility(false);
	} // End of (LoadState.Loading.equals(state))
	else if (LoadState.Loaded.equals(state)) {
	    contentLayout.setVisibility(View.VISIBLE);
	    emptyView.setVisibility(View.INVISIBLE);
	    loadingView.setVisibility(View.INVISIBLE);
	    setSupportProgressBarIndeterminateVisibility(false);
	} // End of (LoadState.Loaded.equals(state))
	else if (LoadState.Empty.equals(state)) {
	    contentLayout.setVisibility(View.INVISIBLE);
	    loadingView.setVisibility(View.INVISIBLE);
	    emptyView.setVisibility(View.VISIBLE);
	    // The retry listener is attached only in the empty state and removed again by Init.
	    emptyView.setOnClickListener(retryClickListener);
	    setSupportProgressBarIndeterminateVisibility(false);
	} // End of (LoadState.Empty.equals(state))
    }
}
