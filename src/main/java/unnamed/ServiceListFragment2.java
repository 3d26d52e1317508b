package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.MainActivity;
import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * List fragment for service, lottery and account history commands
 */
public class ServiceListFragment2 extends BaseMenuFragment implements
		ActionBar.OnNavigationListener {
	private View rootView;
	// Service list view
	private ListView listView;
	// Loading view
	private ProgressBar loadingView;
	// Empty view
	private TextView emptyView;
	// Footer view
	private View footerView;
	// Footer text
	private TextView footerText;
	// Footer progress bar
	private ProgressBar footerProgress;
	// List adapter
	LotteryListAdapter adapter;
	/**
	 * Set from sherlockActivity in onActivityCreated(); it stays null until then, and the list wiring in onActivityCreated() is skipped while it
	 * is null.
	 */
	SherlockFragmentActivity activity;
	/**
	 * The adapter wraps this same list, so it is always changed in place and followed by
	 * notifyDataSetChanged. The click listener treats a position equal to its size as the footer
	 * row.
	 */
	ArrayList items;
	private Bundle arguments;

	/**
	 * Read from the "cmd" argument in onCreateView(LayoutInflater, ViewGroup, Bundle). It selects the request, the
	 * listener group, the item navigator and whether the list has a paging footer.
	 */
	String cmd = "";
	// Index of the last loaded page, -1 before the first page
	int pageIndex = -1;
	// History span in weeks, minus one
	private int weekSpan = 4;
	// Selected item index to get data for html view
	int selectedIndex = -1;
	// Flag for requesting
	boolean loading = false;
	// Flag for last page
	boolean endReached = false;
	// Flag for first load
	boolean firstLoad = true;
	// Flag for subscribe s2
	boolean subscribed = false;
	// Replies still due for requests sent before the week span changed
	private int staleReplies = 0;
	// List type
	int listType = 0;
	// Key ID
	String keyId = "";
	// Navigator to other screen
	ItemNavigator loader = null;

	// Common handler
	private final MessageHandlerBase handler = new ServiceResponseHandler(this);

	// Handle response from server
	void handleResponse(final String name, final ValueMap params) {
		// A reply to a request sent before the week span changed is dropped.
		if (staleReplies > 0 && cmd.equals(name)) {
			staleReplies--;
			return;
		}
		// Any other response, including an error, clears loading so the next request is not
		// blocked. It also clears firstLoad so onResume() does not reload on a later resume.
		loading = false;
		firstLoad = false;

		if ("lot.buy".equals(name)) {
			activity.setSupportProgressBarIndeterminateVisibility(false);
			if (params.containsKey("ec")) {
				String message = params.getString("em");
				if (AppUtils.isEmpty(message))
					message = getString(R.string.msg_request_error);
				DialogUtils.showToast(activity.getApplicationContext(), message);
			} else {
				// Play lottery successful
				ChannelItem item = (ChannelItem) items.get(selectedIndex);
				Intent intent = AppUtils.webActivityNoSttIntent(activity
						.getApplicationContext(), activity
						.getString(R.string.title_xoso_soicau),
						item.title, "dt.lot", item.imageUrl);
				activity.startActivity(intent);
			}

		} else if ("s2.rg".equals(name) || "s2.urg".equals(name)) {
			activity.setSupportProgressBarIndeterminateVisibility(false);
			// Register/unregister service response
			if (params.containsKey("ec")) {
				String message = params.getString("em");
				if (AppUtils.isEmpty(message))
					message = getString(R.string.msg_request_error);
				DialogUtils.showToast(activity.getApplicationContext(), message);
			} else {
				// Register/unregister successful
				DialogUtils.showToast(activity.getApplicationContext(), getString(R.string.msg_request_done));
			}
			
		} else if ("s2.st".equals(name)) {
			activity.setSupportProgressBarIndeterminateVisibility(false);
			// Register service status
			if (params.containsKey("ec")) {
				String message = params.getString("em");
				if (AppUtils.isEmpty(message))
					message = getString(R.string.msg_request_error);
				DialogUtils.showToast(activity.getApplicationContext(), message);
			} else {
				// Get register service status
				int statusCode = params.getInt("stt");
				// A status of 0 offers registration; any other value offers unregistration with
				// "N/A" formatted into the message.
				ServiceItem item = (ServiceItem) items.get(selectedIndex);

				String registerStatusCommand = statusCode == 0 ? "s2.rg" : "s2.urg";
				String positiveButton = statusCode == 0 ? activity.getString(R.string.btn_register)
						: activity.getString(R.string.btn_unregister);

				String msg = statusCode == 0 ? item.description : String.format(activity
						.getString(R.string.msg_vas_unregister), "N/A");

				DialogUtils.showConfirmDialog(
						activity,
						item.title, 
						msg, 
						positiveButton,
						new RegisterDialogClickListener(this, registerStatusCommand, item));
			}
			
		} else {
			if (params.containsKey("ec")) {
				// An error on a later page keeps the rows already shown. Only a failure before the
				// first page switches to the empty view.
				if (pageIndex == -1) {
					updateListState(LoadState.Empty);
				} else {
					updateListState(LoadState.MoreLoaded);
				}
			} else {
				ListValue rs = params.getList("rs");

				// An empty result on a later page changes nothing, and endReached stays as it was.
				if (rs == null || rs.size() == 0) {
					if (pageIndex == -1)
						updateListState(LoadState.Empty);
				} else {
					int size = rs.size();
					// Just parse response data
					if ("ho.ls".equals(name)) {
						// Clear items list
						items.clear();
						// Parse vote list
						for (int i = 0; i < size; i++)
							items.add(ParseHelper.parseVoteItem(rs.getStruct(i),
									true));
						// ListData changed
						adapter.notifyDataSetChanged();
						// Update list view state
						updateListState(LoadState.Loaded);
						
					} else if ("lot.lis".equals(name)) {
						// Paging handler
						pageIndex++;
						// lot.lis has no total from the server, so paging stops by count.
						// pageIndex 0 to 5 can load, and endReached is set once index 5 arrives.
						if ((pageIndex + 1) > 5)
							endReached = true;

						// Parse lottery board list
						for (int i = 0; i < size; i++)
							items.add(ParseHelper.parseLotteryBoard(rs
									.getStruct(i)));

						// Ui handler
						adapter.notifyDataSetChanged();
						// The first page replaces the loading view with the list. Later pages only
						// reset the footer.
						if (pageIndex == 0) {
							updateListState(LoadState.Loaded);
						} else {
							updateListState(LoadState.MoreLoaded);
						}
						
					} else if ("lot.com".equals(name)) {

						// Clear items list
						items.clear();
						// Add sticky items
						ParseHelper.addPopItems(params, items);

						// Add item
						boolean addedToday = false;
						boolean addedYesterday = false;

						// Each day header is added once, before the first row of that kind. Rows
						// not flagged "td" all follow the second header. If today and earlier rows
						// are interleaved, each header still appears only once.
						for (int i = 0; i < rs.size(); i++) {
							ValueMap itemMap = rs.getStruct(i);
							boolean today = itemMap.getBoolean("td");

							if (today && !addedToday) {
								items.add(new HeaderItem(getString(
										R.string.title_xoso_homnay)));
								addedToday = true;
							}

							if (!today && !addedYesterday) {
								items.add(new HeaderItem(getString(
										R.string.title_xoso_homqua)));
								addedYesterday = true;
							}

							// Parser to ArticleItem
							items.add(ParseHelper.parseArticleItem(rs
									.getStruct(i), false));
						}
						adapter.notifyDataSetChanged();
						updateListState(LoadState.Loaded);

					} else if ("lot.le".equals(name)) {

						// Clear items list
						items.clear();
						// Add sticky items
						ParseHelper.addPopItems(params, items);

						for (int i = 0; i < size; i++) {

							// Parser to ArticleItem
							items.add(ParseHelper.parseArticleItem(rs
									.getStruct(i), false));
						}
						adapter.notifyDataSetChanged();
						updateListState(LoadState.Loaded);

					} else if ("lot.sc".equals(name)) {

						// Clear items list
						items.clear();
						// Add sticky items
						ParseHelper.addPopItems(params, items);

						// Parser to ArticleItem
						for (int i = 0; i < size; i++) {

							ChannelItem article = ParseHelper.parseArticleItem(
									rs.getStruct(i), true);
							items.add(article);
						}
						adapter.notifyDataSetChanged();
						updateListState(LoadState.Loaded);
						
					} else if ("rel.ls".equals(name)) {
						// Total page
						int totalPage = params.getInt("tp");
						// Paging handler
						pageIndex++;
						// This needs an exact match. For example, with tp=3 endReached is set when
						// pageIndex reaches 2. With tp=0 it is never set.
						if (totalPage == pageIndex + 1)
							endReached = true;
						// Parse vote list
						for (int i = 0; i < size; i++)
							items.add(ParseHelper.parseVoteItem(rs.getStruct(i),
									false));
						// Ui handler
						adapter.notifyDataSetChanged();
						if (pageIndex == 0) {
							updateListState(LoadState.Loaded);
						} else {
							updateListState(LoadState.MoreLoaded);
						}

					} else if ("acc.ch".equals(name)) {
						// Total page
						int totalPage = params.getInt("tp");
						// Paging handler
						pageIndex++;
						if (totalPage == pageIndex + 1)
							endReached = true;
						// Parse list
						for (int i = 0; i < size; i++) {
							ValueMap sv = rs.getStruct(i);
							// A null struct adds a null row, so the adapter sees null entries.
							CallHistoryItem it = sv == null ? null
									: new CallHistoryItem(sv.getString("rn"), sv
											.getString("dur"), String.format(
											MainActivity.priceText, sv
													.getString("fee")), sv.getString("tm"));
							items.add(it);
						}
						// Ui handler
						adapter.notifyDataSetChanged();
						if (pageIndex == 0) {
							updateListState(LoadState.Loaded);
						} else {
							updateListState(LoadState.MoreLoaded);
						}

					} else if ("acc.gprs".equals(name)) {
						// Total page
						int totalPage = params.getInt("tp");
						// Paging handler
						pageIndex++;
						if (totalPage == pageIndex + 1)
							endReached = true;
						// Parse list
						for (int i = 0; i < size; i++) {
							ValueMap sv = rs.getStruct(i);
							DataHistoryItem it = sv == null ? null
									: new DataHistoryItem(sv.getString("at"), sv
											.getString("tm"), sv.getString("dl"), sv.getString("ul"));
							items.add(it);
						}
						// Ui handler
						adapter.notifyDataSetChanged();
						if (pageIndex == 0) {
							updateListState(LoadState.Loaded);
						} else {
							updateListState(LoadState.MoreLoaded);
						}
					}
				}
			}
		}
	}

	@Override
	public final void handle(final Request request) {
		super.handle(request);

		// Ignore responses until the fragment is ready
		if (!sessionValid)
			return;

		String name = request.getName();

		// Only responses for this fragment's own command pass, plus lot.buy, lot.les, lot.le1,
		// acc.gprs and every command starting with "s2".
		if (this.cmd.equals(name) 
				|| "lot.buy".equals(name)
				|| "lot.les".equals(name)
				|| "lot.le1".equals(name)
				|| name.startsWith("s2")
				|| "acc.gprs".equals(name)) {
			
			// Call back with another thread
			Message msg = new Message();
			// ServiceResponseHandler acts only on what == 0.
			msg.what = 0;
			msg.obj = request;
			handler.sendMessage(msg);
		}
	}

	// Request and handle response
	public final void sendRequest(final String command, final ValueMap params) {
		// While offline the request is dropped without touching loading.
		// MyApplication.sessionReady makes the dialog show at most once while the flag stays set.
		if (!NetworkManager.instance.isConnected()) {
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(activity, 
						getString(R.string.msg_caption),
						getString(R.string.msg_connection_fail),
						getString(R.string.btn_yes));
			}
			return;
		}

		// Only one request may be outstanding, and this flag is shared with loadPage. A call made
		// while loading is dropped, not queued.
		if (!loading) {
			Command request = CommandFactory.createExtensionCommand(command, params);
			loading = true;
			// Ui handler
			activity.setSupportProgressBarIndeterminateVisibility(true);
			// Send network request
			NetworkManager.instance.sendCommand(request);
		}
	}

	/**
	 * Requests page pageIndex + 1. It does nothing while a request is pending or after the last
	 * page.
	 */
	void loadPage(final String cmd) {
		if (!NetworkManager.instance.isConnected()) {
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(activity, 
						getString(R.string.msg_caption),
						getString(R.string.msg_connection_fail),
						getString(R.string.btn_yes));
			}
			// Offline with nothing loaded, show the empty view so its click can retry.
			if (pageIndex == -1)
				updateListState(LoadState.Empty);
		} else if (!loading && !endReached) {
			Command cmder = null;
			if ("rel.ls".equals(cmd)) {
				// Paged body with 10 rows per page. The first call sends pi 0.
				ValueMap body = ValueMap.newBuilder(3).put("cid", keyId)
						.put("ps", 10).put("pi", pageIndex + 1).build();
				cmder = CommandFactory.createExtensionCommand(cmd, body);
			} else if ("ho.ls".equals(cmd) || "lot.com".equals(cmd)
					|| "lot.sc".equals(cmd) || "lot.le".equals(cmd)) {
				// These lists are not paged. Each response replaces the whole list, and pageIndex
				// stays -1.
				cmder = CommandFactory.createExtensionCommand(cmd, null);
			} else if ("lot.lis".equals(cmd)) {
				ValueMap body = ValueMap.newBuilder(3).put("id", keyId).put("ps", 10)
						.put("pi", pageIndex + 1).build();
				cmder = CommandFactory.createExtensionCommand(cmd, body);
			} else if ("acc.ch".equals(cmd)) {
				Calendar c = Calendar.getInstance();
				String to = AppUtils.formatDateTime(c.getTime());
				// Go back (weekSpan + 1) weeks
				c.add(Calendar.DAY_OF_MONTH, 0 - (weekSpan + 1) * 7);
				String from = AppUtils.formatDateTime(c.getTime());
				ValueMap body = ValueMap.newBuilder(4)
						.put("fd", from)
						.put("td", to)
						.put("ps", 10)
						.put("pi", (pageIndex + 1)).build();
				cmder = CommandFactory.createExtensionCommand(cmd, body);
			} else if ("acc.gprs".equals(cmd)) {
				Calendar c = Calendar.getInstance();
				// acc.gprs sends compact dates, while acc.ch sends full date-times.
				String to = AppUtils.formatCompactDate(c.getTime());
				// Go back (weekSpan + 1) weeks
				c.add(Calendar.DAY_OF_MONTH, 0 - (weekSpan + 1) * 7);
				String from = AppUtils.formatCompactDate(c.getTime());
				ValueMap body = ValueMap.newBuilder(4)
						.put("ps", 10)
						.put("pi", pageIndex + 1)
						.put("fd", from).put("td", to).build();
				cmder = CommandFactory.createExtensionCommand(cmd, body);
			}

			// A command with no branch above, such as "lot.rs", sends nothing and leaves the view
			// in its current state.
			if (cmder != null) {
				// Set before sending so a second call made before the response is ignored.
				loading = true;

				// Ui changed
				if (pageIndex == -1)
					updateListState(LoadState.Init);
				else
					updateListState(LoadState.MoreLoading);

				// Send network request
				NetworkManager.instance.sendCommand(cmder);
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// Create view
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// cmd is read here, before onActivityCreated() and onResume() use it.
		arguments = getArguments();
		cmd = arguments.getString("cmd");
		// attachToRoot is false; the fragment returns the view and the framework attaches it.
		rootView = inflater.inflate(R.layout.frame_list, container, false);
		// Init list view
		listView = (ListView) rootView.findViewById(android.R.id.list);
		// Caption view
		emptyView = (TextView) rootView.findViewById(android.R.id.empty);
		// Loading view
		loadingView = (ProgressBar) rootView.findViewById(R.id.list_loading);

		// Init ArrayList
		items = new ArrayList();
		return rootView;
	}

	// Futher initialization initialize and restore the screen state
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Must call this method before init adapter
		setRetainInstance(true);

		// Initialize other variable
		activity = sherlockActivity;
		// keyId falls back to the "id" argument when "key" is empty.
		if (arguments != null) {
			// Get dictionary key; if null then try get 'id'
			keyId = arguments.getString("key");
			if (AppUtils.isEmpty(keyId)) {
				keyId = arguments.getString("id");
			}

			// Fetch service type from intent extension
			if (cmd.equals("rel.ls")) {
				// rel.ls and lot.rs keep listType 0. The click listener then opens
				// ViewPagerActivity from its default branch instead of calling loader.
				loader = new ReleaseDetailNavigator();
			} else if (cmd.equals("lot.sc")) {
				listType = 1;
				loader = new XosoItemClickHandler();
			} else if (cmd.equals("lot.le")) {
				listType = 2;
				loader = new LotteryPlayHandler();
			} else if (cmd.equals("ho.ls")) {
				listType = 3;
				loader = new WebDetailNavigator();
			} else if (cmd.equals("lot.rs")) {
				loader = new XosoItemClickHandler();
			} else if (cmd.equals("lot.com")) {
				loader = new LotteryDetailHandler();
				listType = 4;
			} else if (cmd.equals("lot.lis")) {
				loader = new ContentOpenHandler();
				listType = 5;
			}
		}
		if (activity != null) {

			listView.setVerticalFadingEdgeEnabled(false);

			// Paged lists get a 'more' footer
			if ("rel.ls".equals(cmd) || "acc.ch".equals(cmd)
					|| "acc.gprs".equals(cmd) || "lot.lis".equals(cmd)) {
				// Footer view
				footerView = activity.getLayoutInflater().inflate(
						R.layout.item_list_footer, null, false);
				// Footer text
				footerText = (TextView) footerView
						.findViewById(R.id.item_list_footer_tv);
				// Footer progress bar
				footerProgress = (ProgressBar) footerView
						.findViewById(R.id.item_list_footer_pb);
				// The footer is added before setAdapter, because older platform versions reject
				// addFooterView once an adapter is set.
				listView.addFooterView(footerView);
			}

			adapter = new LotteryListAdapter(activity, items, cmd);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
		}
	}

	// Fragment resuming
	@Override
	public final void onResume() {
		super.onResume();
		// lot.le and lot.sc listen under the "lot" group; every other list listens under its own
		// command. onPause() must undo the same key.
		if (cmd.equals("lot.le") || cmd.equals("lot.sc")) {
			NetworkManager.instance.registerHandler("lot", this);
		} else {
			NetworkManager.instance.registerHandler(cmd, this);
		}
		// Loads only until the first response has arrived.
		if (firstLoad)
			loadPage(cmd);
	}

	// Other activity comes into the foreground
	@Override
	public final void onPause() {
		super.onPause();
		if (cmd.equals("lot.le") || cmd.equals("lot.sc")) {
			NetworkManager.instance.unregisterListener("lot");
		} else {
			NetworkManager.instance.unregisterListener(cmd);
		}
		// The "s2" listener exists only after a ServiceItem click registered it.
		if (subscribed)
			NetworkManager.instance.unregisterListener("s2");
		// Replies due while paused are not delivered, so none is left to drop on resume.
		staleReplies = 0;
		// A reply arriving after this point is not delivered, so the pending state is cleared here.
		if (loading) {
			loading = false;
			activity.setSupportProgressBarIndeterminateVisibility(false);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	// List item click listener
	private final AdapterView.OnItemClickListener itemClickListener = new ServiceItemClickListener(this);

	// Update ListView state
	private void updateListState(LoadState stt) {
		// The empty view's click is cleared while loading so a retry cannot start a second load.
		if (LoadState.Init.equals(stt)) {
			listView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			emptyView.setOnClickListener(null);
			loadingView.setVisibility(View.VISIBLE);
		} else if (LoadState.MoreLoading.equals(stt)) {
			// Init footer view
			footerText.setText(getString(R.string.msg_loading));
			footerProgress.setVisibility(View.VISIBLE);

			// Last page
			if (endReached && footerView != null && listView != null)
				listView.removeFooterView(footerView);
		} else if (LoadState.MoreLoaded.equals(stt)) {
			// Footer view
			footerText.setText(getString(R.string.msg_more));
			footerProgress.setVisibility(View.GONE);

			// Page end reached
			if (endReached && footerView != null && listView != null)
				listView.removeFooterView(footerView);
		} else if (LoadState.Loaded.equals(stt)) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.INVISIBLE);

			// Init footer view
			if (footerText != null)
				footerText.setText(getString(R.string.msg_more));

			if (footerProgress != null)
				footerProgress.setVisibility(View.GONE);

			// Page end reached
			if (endReached && footerView != null && listView != null)
				listView.removeFooterView(footerView);
		} else if (LoadState.Empty.equals(stt)) {
			listView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
			// Clicking the empty view reloads from the first page.
			emptyView.setOnClickListener(retryListener);
		}
	}

	// Retry listner for 'empty view'
	private final View.OnClickListener retryListener = new RetryClickListener9(this);

	@Override
	public final boolean onNavigationItemSelected(final int weeks, final long itemId) {
		// Paging restarts only when the span actually changes. The return value tells the caller
		// whether a reload started.
		boolean changed = weekSpan != weeks;

		if (changed) {
			weekSpan = weeks;
			// loading is cleared so loadPage is not blocked by a request still in flight.
			if (loading)
				staleReplies++;
			loading = false;
			if (footerView != null && listView.getFooterViewsCount() == 0)
				listView.addFooterView(footerView);
			endReached = false;
			pageIndex = -1;

			items.clear();
			adapter.notifyDataSetChanged();
			loadPage(cmd);
		}
		return changed;
	}
}
