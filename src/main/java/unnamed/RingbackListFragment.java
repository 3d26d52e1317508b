/*
 * Shows a paged list of ringback tones for the command given in the "cmd" argument. loadData
 * requests page pageIndex + 1; handle keeps replies for that command, and RingbackListHandler
 * passes them to handleResponse, which appends items, advances pageIndex and sets endReached on
 * the last page. "rbt.ls.hot" and "rbt.ls.nw" are single unpaged lists without a footer; other
 * commands get a footer row that RingbackItemClickListener turns into a load-more request.
 * "rbt.ls.si" is sent and received under the name "rbt.ls.key".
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

public final class RingbackListFragment
  extends BaseMenuFragment
{
  SherlockFragmentActivity activity;
  public String command = "";
  /**
   * Last page received, starting at -1 for none; only paged replies advance it.
   */
  public int pageIndex = -1;
  public boolean loading = false;
  public boolean endReached = false;
  /**
   * True until the first reply, so only resumes before then start a load.
   */
  boolean firstLoad = true;
  /**
   * Search text or category id; for "rbt.ls.cat" it goes through Long.parseLong, so it must be
   * numeric or that throws.
   */
  public String key = "";
  ArrayList items;
  RbtListAdapter adapter;
  ItemNavigator apiClient = null;
  
  private View rootView;
  private ListView listView;
  private TextView emptyView;
  private ProgressBar loadingBar;
  private View footerView;
  private TextView footerText;
  private ProgressBar footerProgress;
  private final MessageHandlerBase handler = new RingbackListHandler(this);
  private final View.OnClickListener retryListener = new ListRetryListener(this);
  private final AdapterView.OnItemClickListener itemClickListener = new RingbackItemClickListener(this);
  private Bundle arguments;
  
  @Override
  public final void handle(final Request request) {
	super.handle(request);
	if (!sessionValid) return;
	final String cmd = request.getName();
	// "rbt.ls.key" is let through because "rbt.ls.si" requests go out, and come back, under that
	// name.
	if (!command.equals(cmd) && !cmd.equals("rbt.ls.key")) return;
	final Message msg = new Message();
	msg.what = 0;
	msg.obj = request;
	handler.sendMessage(msg);
  }
  
  /**
   * Offline, it shows the connection dialog once per MyApplication.sessionReady and switches to
   * Empty only if no page is loaded, keeping rows visible. Online, it sends nothing while loading
   * or after the last page. Every request asks for 10 rows; paged commands add "pi" = pageIndex +
   * 1, so after page 0 the next request asks for page 1.
   */
  public final void loadData(final String command) {
	  Command req = null;
	  if (!NetworkManager.instance.isConnected()) {
		if (!MyApplication.sessionReady) {
		  MyApplication.sessionReady = true;
		  DialogUtils.showInfoDialogWithReset(activity, this.getString(R.string.msg_caption), this.getString(R.string.msg_connection_fail), this.getString(R.string.btn_yes));
		}
		if (pageIndex == -1) updateViewState(LoadState.Empty);
		return;
	  }
	  if (loading || endReached) return;
	  if ("rbt.ls.nw".equals(command) || "rbt.ls.hot".equals(command))
      req = CommandFactory.createExtensionCommand(command, ValueMap.newBuilder(1).put("ps", 10).build());
	  else if ("rbt.ls.mine".equals(command))
		req = CommandFactory.createExtensionCommand(command, ValueMap.newBuilder(2).put("ps", 10).put("pi", pageIndex + 1).build());
	  else if ("rbt.ls.cat".equals(command))
		req = CommandFactory.createExtensionCommand(command, ValueMap.newBuilder(3).put("id", Long.parseLong(key)).put("ps", 10).put("pi", pageIndex + 1).build());
	  else if ("rbt.ls.si".equals(command))
		req = CommandFactory.createExtensionCommand("rbt.ls.key", ValueMap.newBuilder(4).put("km", 3).put("key", key).put("ps", 10).put("pi", pageIndex + 1).build());
	  else if ("rbt.ls.key".equals(command))
		req = CommandFactory.createExtensionCommand(command, ValueMap.newBuilder(4).put("km", 0).put("key", key).put("ps", 10).put("pi", pageIndex + 1).build());
	  if (req != null) {
		loading = true;
		// The first page hides the list behind the central spinner; later pages use the footer
		// spinner.
		if (pageIndex == -1) updateViewState(LoadState.Init);
		else updateViewState(LoadState.MoreLoading);
		NetworkManager.instance.sendCommand(req);
	  }
	}
	
	void handleResponse(final String method, final ValueMap response) {
		loading = false;
		firstLoad = false;
	  if (response.containsKey("ec")) {
		// An error after the first page changes nothing visible and leaves pageIndex, so the next
		// footer tap asks for the same page.
		if (pageIndex == -1) updateViewState(LoadState.Empty);
	  } else {
		final ListValue values = response.getList("rs");
		final int count = values.size();
		if (count == 0 && pageIndex == -1) updateViewState(LoadState.Empty);
		else if ("rbt.ls.hot".equals(method) || "rbt.ls.nw".equals(method)) {
		  // Unpaged lists are replaced whole; pageIndex stays -1 and endReached stays false.
		  items.clear();
		  for (int i = 0; i < count; i++) items.add(ParseHelper.parseServiceInfo(values.getStruct(i)));
		  adapter.notifyDataSetChanged();
		  updateViewState(LoadState.Loaded);
		} else {
		  // paged lists: stop requesting once the last page has arrived
		  final int total = response.getInt("tp");
		  // a first page replaces what a reset list (RbtSearchActivity's new key) still holds
		  if (pageIndex == -1) items.clear();
		  pageIndex += 1;
		  // With "tp" 3, the replies move pageIndex from -1 to 0, 1 and 2; only at 2 does 3 == 2 +
		  // 1 hold, setting endReached.
		  if (total == pageIndex + 1) endReached = true;
		  for (int i = 0; i < count; i++)
			items.add(ParseHelper.parseServiceInfo(values.getStruct(i)));
		  adapter.notifyDataSetChanged();
		  // Page 0 uses Loaded to reveal the list and hide the central spinner; later pages only
		  // reset the footer.
		  if (pageIndex == 0) updateViewState(LoadState.Loaded);
		  else updateViewState(LoadState.MoreLoaded);
		} 
	  } 
	}
  
  @Override
  public final void onCreate(final Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
	  rootView = inflater.inflate(R.layout.frame_list, container, false);
	  listView = (ListView) rootView.findViewById(android.R.id.list);
	  emptyView  = (TextView)rootView.findViewById(android.R.id.empty);
	  loadingBar = (ProgressBar)rootView.findViewById(R.id.list_loading);
	  // The list is created with the view, before onActivityCreated builds the adapter over it.
	  items = new ArrayList();
	  return rootView;
	}
	
	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
	  super.onActivityCreated(savedInstanceState);
	  setRetainInstance(true);
	  activity = this.sherlockActivity;
	  arguments = this.getArguments();
	  if (arguments != null) {
		command = arguments.getString("cmd");
		key = arguments.getString("key");
		// Falls back to the "id" argument when "key" is empty.
		if (AppUtils.isEmpty(key))
		  key = arguments.getString("id");
		apiClient = new RbtPlayerNavigator();
	  }
	  if (activity != null) {
      listView.setVerticalFadingEdgeEnabled(false);
      // Only paged commands get the footer, so for "rbt.ls.hot" and "rbt.ls.nw" every tap index is
      // a real row.
      if (!("rbt.ls.hot".equals(command) || "rbt.ls.nw".equals(command))) {
        footerView = activity.getLayoutInflater().inflate(R.layout.item_list_footer, null, false);
        footerText = (TextView)footerView.findViewById(R.id.item_list_footer_tv);
        footerProgress = (ProgressBar)footerView.findViewById(R.id.item_list_footer_pb);
        // The footer is added before setAdapter, as older ListView versions require.
        listView.addFooterView(footerView);
      }
      adapter = new RbtListAdapter(activity, items);
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(itemClickListener);
	  }
	}
	
	@Override
	public final void onResume() {
	  super.onResume();
	  // Must mirror the name loadData sends for "rbt.ls.si", or its replies would never arrive.
	  if ("rbt.ls.si".equals(command))
		NetworkManager.instance.registerHandler("rbt.ls.key", this);
	  else NetworkManager.instance.registerHandler(command, this);
	  if (firstLoad)
		loadData(command);
	}
	
	@Override
	public final void onPause() {
	  super.onPause();
	  if ("rbt.ls.si".equals(command))
		NetworkManager.instance.unregisterListener("rbt.ls.key");
	  else NetworkManager.instance.unregisterListener(command);
	  // A reply to a request still in flight is not delivered now, so allow it to be sent again.
	  loading = false;
	}

	@Override
	public final void onStop() {
	  super.onStop();
	}
	
	/**
	 * MoreLoading and MoreLoaded use the footer views without null checks, because they follow
	 * only after pageIndex advances, which happens only for the paged commands given a footer.
	 * Once endReached is set the footer is removed, so no further load-more tap is possible;
	 * Loaded checks for null because unpaged lists have no footer.
	 */
	private void updateViewState(final LoadState viewState) {
	  if (LoadState.Init.equals(viewState)) {
		listView.setVisibility(View.INVISIBLE);
		emptyView.setVisibility(View.INVISIBLE);
		emptyView.setOnClickListener(null);
		loadingBar.setVisibility(View.VISIBLE);
	  } else if (LoadState.MoreLoading.equals(viewState)) {
		footerText.setText(this.getText(R.string.msg_loading));
		footerProgress.setVisibility(View.VISIBLE);
		if (endReached && footerView != null && listView != null)
		listView.removeFooterView(footerView);
	  } else if (LoadState.MoreLoaded.equals(viewState)) {
		footerText.setText(this.getText(R.string.msg_more));
		footerProgress.setVisibility(View.GONE);
		if (endReached && footerView != null && listView != null)
		listView.removeFooterView(footerView);
	  } else if (LoadState.Loaded.equals(viewState)) {
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.INVISIBLE);
		loadingBar.setVisibility(View.INVISIBLE);
		if (footerText != null) footerText.setText(this.getText(R.string.msg_more));
		if (footerProgress != null) footerProgress.setVisibility(View.GONE);
		if (endReached && footerView != null && listView != null)
		listView.removeFooterView(footerView);
	  } else if (LoadState.Empty.equals(viewState)) {
		listView.setVisibility(View.INVISIBLE);
		loadingBar.setVisibility(View.INVISIBLE);
		emptyView.setVisibility(View.VISIBLE);
		// The empty view retries only in Empty; Init removes the listener again.
		emptyView.setOnClickListener(retryListener);
	  }
	}
}
