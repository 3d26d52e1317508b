/*
 * Searches films by keyword with paged "fi.sr" requests and shows the results in a list with a
 * footer row. submitSearch builds the keyword and a search type from the text box and three check
 * boxes, resets the paging state and calls loadSearchPage. Replies enter through handle, go
 * through SearchResponseHandler to handleResponse, which appends items and advances page. A tap on
 * the footer requests the next page, and a long press offers to add the film to favoriteStore.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;

import java.util.ArrayList;

public final class FilmSearchFragment extends BaseMenuFragment implements View.OnClickListener,
    TextView.OnEditorActionListener {
  String command = "";
  /**
   * Trimmed and passed through FileNameUtils.encode by submitSearch before it is sent as "key".
   */
  private String keyword = "";
  /**
   * Index of the last page received, or -1 before any page of the current search.
   */
  int page = -1;
  int selectedIndex = -1;
  /**
   * Sum of the codes of the checked boxes: 2 for new, 3 for IMDb, 4 for A–Z. It falls back to 2
   * when none is checked.
   */
  private int searchType = 0;
  private int categoryId = 0;
  /**
   * The "tp" value of the last reply, shown in the footer as "n/n" once the last page is reached.
   */
  int totalPages = 1;
  boolean loading = false;
  /**
   * Set once the last page has arrived. From then on loadSearchPage sends nothing until a new
   * search or a retry clears it.
   */
  boolean hasMore = false;
  SherlockFragmentActivity activity;
  FilmFavoriteDao favoriteStore;
  FilmListAdapter adapter;
  ArrayList items;
  FilmItem selectedFilm;

  private View rootView;
  private ListView listView;
  private EditText searchEdit;
  private ImageView searchButton;
  private CheckBox newCheck;
  private CheckBox imdbCheck;
  private CheckBox azCheck;
  private ProgressBar loadingBar;
  private TextView emptyView;
  private View footerView;
  private ProgressBar footerProgress;
  private TextView footerText;
  private Bundle arguments;

  public FilmSearchFragment() {
    super();
  }

  private final MessageHandlerBase handler = new SearchResponseHandler(this);
  private final View.OnClickListener retryListener = new SearchRetryClickListener(this);
  private final AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);
  private final AdapterView.OnItemLongClickListener itemLongClickListener = new SearchItemLongClickListener(this);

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

  void loadSearchPage(String command) {
    // When offline, the dialog shows only while MyApplication.sessionReady is false, and the empty
    // view shows only if no page has loaded yet.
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
    if (command.startsWith("fi.sr")) {
      // For example, keyword "abc" with the new and A–Z boxes checked sends key "abc", ps 10, pi
      // page + 1 and ty 6.
      ValueMap params = ValueMap.newBuilder(4).put("key", keyword).put("ps", 10).put("pi", page + 1)
          .put("ty", searchType).build();
      request = CommandFactory.createExtensionCommand(command, params);
    }
    if (request != null) {
      this.loading = true;
      if (page == -1)
        setViewState(LoadState.Loading);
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
    rootView = inflater.inflate(R.layout.activity_film_search, container, false);
    searchEdit = (EditText) rootView.findViewById(R.id.ed_search);
    searchButton = (ImageView) rootView.findViewById(R.id.img_search);
    newCheck = (CheckBox) rootView.findViewById(R.id.chbxNew);
    imdbCheck = (CheckBox) rootView.findViewById(R.id.chbxImdb);
    azCheck = (CheckBox) rootView.findViewById(R.id.chbxAz);
    listView = (ListView) rootView.findViewById(R.id.scrollContainer);
    emptyView = (TextView) rootView.findViewById(android.R.id.empty);
    loadingBar = (ProgressBar) rootView.findViewById(R.id.list_loading);
    items = new ArrayList();
    searchEdit.setOnEditorActionListener(this);
    searchButton.setOnClickListener(this);
    return rootView;
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setRetainInstance(true);
    this.activity = sherlockActivity;
    this.arguments = getArguments();
    // Both the activity and the arguments are needed. Otherwise nothing is wired and command stays
    // "".
    if (this.activity != null && this.arguments != null) {
      this.activity.setTitle(R.string.title_search);
      this.command = this.arguments.getString("cmd");
      favoriteStore = new FilmFavoriteDao(activity);
      listView.setVerticalFadingEdgeEnabled(false);
      // The footer is always added, showing the "more" text with its progress hidden.
      footerView = activity.getLayoutInflater().inflate(R.layout.item_list_footer, null, false);
      footerText = (TextView) footerView.findViewById(R.id.item_list_footer_tv);
      if (footerText != null)
        footerText.setText(getString(R.string.msg_more));
      footerProgress = (ProgressBar) footerView.findViewById(R.id.item_list_footer_pb);
      if (footerProgress != null)
        footerProgress.setVisibility(View.INVISIBLE);
      listView.addFooterView(footerView);
      adapter = new FilmListAdapter(activity, items, command, 0);
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(this.itemClickListener);
      listView.setOnItemLongClickListener(this.itemLongClickListener);
      // Leaves the list and spinner hidden until the first search.
      setViewState(LoadState.Init);
    }
  }

  // lifecycle
  @Override
  public final void onResume() {
    super.onResume();
    // Resuming only registers for replies. Searches start from submitSearch, never from here.
    NetworkManager.instance.registerHandler(command, this);
    if (favoriteStore != null)
      favoriteStore.open();
  }

  @Override
  public final void onPause() {
    super.onPause();
    NetworkManager.instance.unregisterListener(command);
    // A reply in flight is lost once paused, so allow the request again.
    loading = false;
    if (favoriteStore != null)
      favoriteStore.close();
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    if (adapter != null) {
      adapter.imageLoader.clearMemoryCache();
    }
  }

  /**
   * MoreLoading only shows the central spinner. MoreLoaded reveals the list and, once hasMore is
   * set, writes totalPages twice in the footer, e.g. "3/3". The footer is never removed here.
   */
  private void setViewState(LoadState state) {
    if (LoadState.Init.equals(state)) {
      if (footerView != null && listView != null)
        footerText.setText(getString(R.string.msg_more));
      listView.setVisibility(View.INVISIBLE);
      emptyView.setVisibility(View.INVISIBLE);
      emptyView.setOnClickListener(null);
      loadingBar.setVisibility(View.INVISIBLE);
    }
    else if (LoadState.MoreLoading.equals(state)) {
      loadingBar.setVisibility(View.VISIBLE);
    }
    else if (LoadState.MoreLoaded.equals(state)) {
      listView.setVisibility(View.VISIBLE);
      loadingBar.setVisibility(View.INVISIBLE);
      if (this.hasMore && footerView != null && listView != null) {
        footerText.setText(totalPages + "/" + totalPages);
      }
    }
    else if (LoadState.Loading.equals(state)) {
      listView.setVisibility(View.INVISIBLE);
      emptyView.setVisibility(View.INVISIBLE);
      loadingBar.setVisibility(View.VISIBLE);
    }
    else if (LoadState.Empty.equals(state)) {
      listView.setVisibility(View.INVISIBLE);
      loadingBar.setVisibility(View.INVISIBLE);
      emptyView.setVisibility(View.VISIBLE);
      emptyView.setOnClickListener(retryListener);
    }
  }

  final void handleResponse(String command, ValueMap params) {
    // Cleared first so that even an error reply allows the next request.
    this.loading = false;
    // An error after the first page goes to MoreLoaded, which hides the spinner and keeps the
    // loaded results visible.
    if (params == null || params.containsKey("ec")) {
      if (this.page == -1) {
        setViewState(LoadState.Empty);
      }
      else {
        setViewState(LoadState.MoreLoaded);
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

    this.totalPages = params.getInt("tp");
    this.page++;
    // The last page is reached when tp equals page + 1, or when tp is 0 or 1. For example, tp = 1
    // sets hasMore on the first reply.
    if (this.totalPages == this.page + 1 || this.totalPages <= 1)
      this.hasMore = true;
    // Only replies whose name starts with "fi.sr" are appended.
    if (command.startsWith("fi.sr")) {
      for (int i = 0; i < count; i++)
        this.items.add(ParseHelper.parseMusicItem(rsDataArray.getStruct(i)));
      adapter.notifyDataSetChanged();
      // Every appended page, including the first, ends in MoreLoaded, which is what makes the list
      // visible.
      setViewState(LoadState.MoreLoaded);
    }
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Returning true consumes the key.
    if (EditorInfo.IME_ACTION_SEARCH == actionId) {
      submitSearch();
      return true;
    }
    return false;
  }

  private void submitSearch() {
    // Ignored while a request is pending, so a second search cannot interleave with the pending
    // reply.
    if (loading)
      return;
    this.searchType = 0;
    this.keyword = searchEdit.getText().toString();
    // Only a non-empty keyword is trimmed and encoded. It is checked again afterwards, so a
    // keyword that encodes to empty also shows the prompt toast.
    if (!AppUtils.isEmpty(keyword))
      keyword = FileNameUtils.encode(keyword.trim());
    if (AppUtils.isEmpty(this.keyword)) {
      DialogUtils.showToast(activity, getString(R.string.title_input_mess));
      return;
    }
    // For example, checking new and IMDb gives 2 + 3 = 5.
    if (newCheck.isChecked())
      searchType += 2;
    if (imdbCheck.isChecked())
      searchType += 3;
    if (azCheck.isChecked())
      searchType += 4;
    // With no box checked, the search runs as type 2 and the new box is ticked to show it.
    if (searchType == 0) {
      searchType = 2;
      newCheck.setChecked(true);
    }

    setViewState(LoadState.Init);
    hideKeyboard();
    // Clears items and resets page to -1 so the reply goes through the first-page branch. It also
    // clears hasMore so a new search can page even after the previous one reached its end.
    items.clear();
    adapter.notifyDataSetChanged();
    this.hasMore = false;
    this.page = -1;
    loadSearchPage(command);
  }

  @Override
  public final void onClick(View v) {
    if (loading)
      return;
    // Only the search image is handled. Clicks from other views do nothing.
    switch (v.getId()) {
      case R.id.img_search:
        submitSearch();
    }
  }

  /**
   * Expects activity to be set by onActivityCreated, and hides the keyboard attached to searchEdit's
   * window.
   */
  final void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) activity
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
  }
}
