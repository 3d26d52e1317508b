/*
 * Shows a film list that is either paged from the network, for commands starting "fi.ls", or read
 * from the local favorites or purchase stores, for "fi.fvr" and "fi.buy". onActivityCreated reads
 * the command and category from the arguments and wires up the stores, adapter and listeners.
 * onResume registers with NetworkManager under the command and starts the first load. Replies
 * enter through handle, go through ListResponseHandler and return to handleResponse, which appends
 * items and advances page. The loading and hasMore flags gate loadFilmPage, and the listener
 * classes in the package read and write the package-private fields directly.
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

public final class FilmListFragment extends BaseMenuFragment {
  /**
   * Read from the "cmd" argument. Its prefix selects the mode, and it is also the key under which
   * NetworkManager delivers replies.
   */
  String command = "";
  /**
   * Index of the last page received, or -1 before any page. The next request asks for page + 1.
   */
  int page = -1;
  int selectedIndex = -1;
  /**
   * True from sending a request until handleResponse or onPause. loadFilmPage sends nothing while
   * it is set.
   */
  boolean loading = false;
  /**
   * Set once the last page has arrived, or when the server reports 0 pages. From then on
   * loadFilmPage sends nothing until RetryClickListener4 clears it.
   */
  boolean hasMore = false;
  /**
   * Cleared only by handleResponse. While it stays true, onResume loads again.
   */
  boolean firstLoad = true;
  boolean favoritesMode = false;
  private int categoryId = 0;
  /**
   * The film last tapped or long-pressed. The dialog listeners act on it.
   */
  FilmItem selectedFilm;
  SherlockFragmentActivity activity;
  FilmFavoriteDao favoriteStore;
  FilmBuyDao purchaseStore;
  FilmListAdapter adapter;
  ArrayList items;

  private View rootView;
  private ListView listView;
  private ProgressBar loadingBar;
  private TextView emptyView;
  private View footerView;
  private ProgressBar footerProgress;
  private TextView footerText;

  private Bundle arguments;

  public FilmListFragment() {
    super();
  }

  private final MessageHandlerBase handler = new ListResponseHandler(this);

  private final View.OnClickListener retryListener = new RetryClickListener4(this);

  private final AdapterView.OnItemClickListener itemClickListener = new FilmItemClickListener2(this);
  private final AdapterView.OnItemLongClickListener itemLongClickListener = new FilmItemLongClickListener2(this);

  @Override
  public final void handle(Request response) {
    super.handle(response);
    if (sessionValid) {
      Message msg = new Message();
      msg.what = 0;
      msg.obj = response;
      handler.sendMessage(msg);
    }
  }

  void loadFilmPage(String command) {
    // When offline, the connection dialog shows only while MyApplication.sessionReady is false,
    // and the flag is then set so the dialog is not repeated. The empty view replaces the list
    // only if no page has loaded yet.
    if (!NetworkManager.instance.isConnected()) {
      if (!MyApplication.sessionReady) {
        MyApplication.sessionReady = true;
        DialogUtils.showInfoDialogWithReset(activity, getString(R.string.msg_caption),
            getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
      }
      if (page == -1)
        setViewState(LoadState.Empty);
      return;
    }
    if (this.loading || this.hasMore)
      return;
    Request request = null;
    // Only network lists build a request. For other commands request stays null and nothing is
    // sent.
    if (command.startsWith("fi.ls")) {
      // Asks for 10 items of page page + 1 in categoryId. For example, page -1 requests pi 0;
      // after that reply page is 0, so a footer tap then requests pi 1.
      ValueMap params = ValueMap.newBuilder(4).put("cid", categoryId).put("ps", 10).put("pi", page + 1)
          .put("ty", 2).build();
      request = CommandFactory.createExtensionCommand(command, params);
    }
    if (request != null) {
      // Set before sending so further taps are ignored until handleResponse or onPause clears it.
      this.loading = true;
      // The first page uses the central spinner, and later pages use the footer text and progress.
      if (page == -1)
        setViewState(LoadState.Init);
      else
        setViewState(LoadState.MoreLoading);
      NetworkManager.instance.sendCommand(request);
    }
  }

  @Override
  public final void onCreate(Bundle state) {
    super.onCreate(state);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.frame_list, container, false);
    listView = (ListView) rootView.findViewById(android.R.id.list);
    emptyView = (TextView) rootView.findViewById(android.R.id.empty);
    loadingBar = (ProgressBar) rootView.findViewById(R.id.list_loading);
    // items is created here so it exists before onActivityCreated builds the adapter over it.
    items = new ArrayList();
    return rootView;
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setRetainInstance(true);
    this.activity = sherlockActivity;
    this.arguments = getArguments();
    if (this.activity != null) {
      this.command = this.arguments.getString("cmd");
      this.categoryId = 0;
      // If reading "id" throws, categoryId stays 0.
      try {
        this.categoryId = this.arguments.getInt("id");
      }
      catch (Exception e) {
      }
      // Turns "fi.ls" into, for example, "fi.ls.5" for category 5. The result still starts with
      // "fi.ls", so the paging branches still match, and each category registers under its own
      // key.
      if (this.command.equals("fi.ls"))
        this.command += "." + this.categoryId;
      favoriteStore = new FilmFavoriteDao(activity);
      purchaseStore = new FilmBuyDao(activity);
      listView.setVerticalFadingEdgeEnabled(false);
      // Only network lists get a footer row. Favorites and purchases have none, so the position ==
      // items.size() checks in the listeners never match there.
      if (!this.command.startsWith("fi.fvr") && !this.command.startsWith("fi.buy")) {
        footerView = activity.getLayoutInflater().inflate(R.layout.item_list_footer, null, false);
        footerText = (TextView) footerView.findViewById(R.id.item_list_footer_tv);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.item_list_footer_pb);
        listView.addFooterView(footerView);
      }
      adapter = new FilmListAdapter(activity, items, command, 0);
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(this.itemClickListener);
      listView.setOnItemLongClickListener(this.itemLongClickListener);
    }
  }

  /**
   * Replaces items with everything favoriteStore.getAll returns. The adapter is notified once
   * after clearing and again after filling. This also turns favoritesMode on, which the long-press
   * dialog uses to decide that confirm means delete.
   */
  final void loadFavorites() {
    this.favoritesMode = true;
    this.items.clear();
    adapter.notifyDataSetChanged();
    ArrayList list = favoriteStore.getAll();
    int count = list.size();
    if (count > 0) {
      for (int i = 0; i < list.size(); i++) {
        items.add(list.get(i));
      }
      setViewState(LoadState.Loaded);
      adapter.notifyDataSetChanged();
    }
    else {
      setViewState(LoadState.Empty);
    }
  }

  /**
   * Works like loadFavorites but reads purchaseStore, notifies only after filling, and leaves
   * favoritesMode unchanged.
   */
  final void loadPurchases() {
    this.items.clear();
    ArrayList list = purchaseStore.getAll();
    int count = list.size();
    if (count > 0) {
      for (int i = 0; i < list.size(); i++) {
        items.add(list.get(i));
      }
      setViewState(LoadState.Loaded);
      adapter.notifyDataSetChanged();
    }
    else {
      setViewState(LoadState.Empty);
    }
  }

  // lifecycle
  @Override
  public final void onResume() {
    super.onResume();
    // onPause unregisters the same key, so replies reach handle only while the fragment is
    // resumed.
    NetworkManager.instance.registerHandler(command, this);
    if (favoriteStore != null)
      favoriteStore.open();
    if (purchaseStore != null)
      purchaseStore.open();
    // firstLoad is cleared only by a network reply, so favorites and purchases are reread from
    // their stores on every resume.
    if (firstLoad && this.command.startsWith("fi.fvr")) {
      firstLoad = true;
      loadFavorites();
    }
    else if (firstLoad && this.command.startsWith("fi.buy")) {
      firstLoad = true;
      loadPurchases();
    }
    else if (firstLoad && command.startsWith("fi.ls")) {
      // Until the first reply arrives, each resume requests the first page again. onPause has
      // cleared loading, so the request is not blocked.
      loadFilmPage(command);
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
    NetworkManager.instance.unregisterListener(command);
    // A reply to a request still in flight is not delivered now, so allow it to be sent again.
    this.loading = false;
    if (favoriteStore != null)
      favoriteStore.close();
    if (purchaseStore != null)
      purchaseStore.close();
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    if (adapter != null) {
      // Frees the adapter's in-memory images when the view goes away.
      adapter.imageLoader.clearMemoryCache();
    }
  }

  /**
   * Switches which of the list, central spinner, footer and empty view are shown. In MoreLoading,
   * MoreLoaded and Loaded it removes the footer once hasMore is set, so no further page can be
   * tapped.
   */
  private void setViewState(LoadState state) {
    if (LoadState.Init.equals(state)) {
      listView.setVisibility(View.INVISIBLE);
      emptyView.setVisibility(View.INVISIBLE);
      emptyView.setOnClickListener(null);
      loadingBar.setVisibility(View.VISIBLE);
    }
    else if (LoadState.MoreLoading.equals(state)) {
      if (footerText != null)
        footerText.setText(getString(R.string.msg_loading));
      if (footerProgress != null)
        footerProgress.setVisibility(View.VISIBLE);
      loadingBar.setVisibility(View.INVISIBLE);
      if (this.hasMore && footerView != null && listView != null) {
        listView.removeFooterView(footerView);
      }
    }
    else if (LoadState.MoreLoaded.equals(state)) {
      if (footerText != null)
        footerText.setText(getString(R.string.msg_more));
      if (footerProgress != null)
        footerProgress.setVisibility(View.GONE);
      loadingBar.setVisibility(View.INVISIBLE);
      if (this.hasMore && footerView != null && listView != null) {
        listView.removeFooterView(footerView);
      }
    }
    else if (LoadState.Loading.equals(state)) {
      listView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.INVISIBLE);
      loadingBar.setVisibility(View.VISIBLE);
    }
    else if (LoadState.Loaded.equals(state)) {
      listView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.INVISIBLE);
      loadingBar.setVisibility(View.INVISIBLE);
      if (footerText != null)
        footerText.setText(getString(R.string.msg_more));
      if (footerProgress != null)
        footerProgress.setVisibility(View.GONE);
      if (this.hasMore && footerView != null &&
          listView != null) {
        listView.removeFooterView(footerView);
      }
    }
    else if (LoadState.Empty.equals(state)) {
      listView.setVisibility(View.INVISIBLE);
      loadingBar.setVisibility(View.INVISIBLE);
      emptyView.setVisibility(View.VISIBLE);
      // Only local lists get the no-items text. Network lists keep the layout's own empty text.
      if (command.startsWith("fi.fvr") || command.startsWith("fi.buy")) {
        emptyView.setText(R.string.msg_noitem);
      }
      // A tap on the empty view goes to RetryClickListener4, which reloads network lists from the
      // first page and ignores local ones.
      emptyView.setOnClickListener(retryListener);
    }
  }

  final void handleResponse(String command, ValueMap params) {
    // Both flags are cleared before any checks, so even an error reply lets the next load be sent.
    this.loading = false;
    this.firstLoad = false;
    // A missing reply or one carrying "ec" shows the empty view only on the first page. A failed
    // later page leaves the loaded items in view.
    if (params == null || params.containsKey("ec")) {
      if (this.page == -1) {
        setViewState(LoadState.Empty);
      }
      return;
    }
    ListValue rsDataArray = params.getList("rs");
    if (rsDataArray == null) {
      setViewState(LoadState.Empty);
      return;
    }
    int count = rsDataArray.size();
    // An empty first page shows the empty view; later pages are still counted
    if ((count == 0 || (count == 1 && (rsDataArray.getStruct(0).getLong("id") == 0))) && this.page == -1) {
      setViewState(LoadState.Empty);
      return;
    }
    // With tp = 3, the third reply raises page to 2, and 3 == 2 + 1 sets hasMore, which stops
    // paging and removes the footer.
    int pages = params.getInt("tp");
    this.page++;
    if (pages == this.page + 1 || pages == 0)
      this.hasMore = true;
    // command here is the reply's name, not the field, so only replies whose name starts with
    // "fi.ls" are appended.
    if (command.startsWith("fi.ls")) {
      for (int i = 0; i < count; i++)
        this.items.add(ParseHelper.parseMusicItem(rsDataArray.getStruct(i)));
      adapter.notifyDataSetChanged();
      // Page 0 shows the list through Loaded, and later pages only reset the footer through
      // MoreLoaded.
      if (this.page == 0)
        setViewState(LoadState.Loaded);
      else
        setViewState(LoadState.MoreLoaded);
    }
  }
}
