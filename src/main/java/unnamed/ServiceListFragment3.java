/*
 * Shows a paged list whose server command and row types depend on the cmd argument. onResume
 * registers the fragment under a listener name derived from cmd and calls loadList, which requests
 * page page + 1. The reply reaches handle and is posted to ServiceListHandler, which replaces or
 * appends items, advances page and calls showState. Taps go through ItemClickListener5, which
 * calls loadList for the footer or requestData for status and subscription commands. The single
 * loading flag lets only one request run at a time across both methods; ServiceListHandler,
 * RefreshClickListener3 and onPause clear it.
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
 * Fragment displaying item lists for the commands ns.ls, vn.ls, vs.ls,
 * vod.cat, vas.sv and vas.pk
 */
public final class ServiceListFragment3 extends BaseMenuFragment {
	// UI references
	private View rootView;
	private ListView listView;
	private TextView emptyView;
	private ProgressBar loadingView;
	private View footerView;
	private ProgressBar footerProgress;
	private TextView footerText;
	/**
	 * Chosen in onActivityCreated from cmd; it stays null for vas.sv and vas.pk, whose taps
	 * ItemClickListener5 handles itself.
	 */
	ItemNavigator listLoader;
	// Item data
	ArrayList items;
	MediaListAdapter adapter;
	// Input args
	private Bundle arguments;
	String cmd = "";
	/**
	 * Index of the last page received. -1 means nothing has loaded yet, so the next request asks
	 * for page 0 and a failure shows the empty view.
	 */
	int page = -1;
	/**
	 * Row last tapped; ServiceListHandler reads it to find the item for vod.buy and vas.st
	 * replies.
	 */
	int selectedPosition = -1;
	boolean loading = false;
	/**
	 * Set once the last page of tp has arrived; after that loadList sends nothing more.
	 */
	boolean endOfPage = false;
	/**
	 * Cleared on the first reply, so later resumes of this retained fragment do not reload.
	 */
	boolean needsLoad = true;
	SherlockFragmentActivity activity;
	// member items
	String key = "";
	/**
	 * Set by ItemClickListener5 before a vas.st request; ServiceListHandler passes both on after a
	 * successful vas.urg.
	 */
	String serviceId;
	String packageId;

	private final MessageHandlerBase handler = new ServiceListHandler(this);

	private final View.OnClickListener retryClick = new RefreshClickListener3(
			this);

	private final AdapterView.OnItemClickListener itemClick = new ItemClickListener5(
			this);

	@Override
	public void handle(Request request) {
		super.handle(request);
		if (!sessionValid)
			return;

		// Every reply is forwarded whatever its name; ServiceListHandler tells them apart by
		// request name.
		Message message = new Message();
		message.what = 0;
		message.obj = request;
		handler.sendMessage(message);
	}

	/****
	 * Request a command to DataService
	 */
	public void requestData(String command, ValueMap params) {
		// Not connected: show the connection error dialog only once
		if (!NetworkManager.instance.isConnected()) {
			// sessionReady acts as a once-only flag, so only the first failed attempt shows the
			// dialog.
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(activity, getString(R.string.msg_caption),
						getString(R.string.msg_connection_fail),
						getString(R.string.btn_yes));
			}
			return;
		}
		if (loading)
			return;
		Command cmd = CommandFactory.createExtensionCommand(command, params);
		// Setting loading here also blocks loadList until a reply or onPause clears it.
		loading = true;
		activity.setSupportProgressBarIndeterminateVisibility(true);
		NetworkManager.instance.sendCommand(cmd);
	}

	/****
	 * Request the next page of the list for the given command
	 */
	void loadList(String command) {
		// Not connected: show the connection error dialog only once
		if (!NetworkManager.instance.isConnected()) {
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(activity, getString(R.string.msg_caption),
						getString(R.string.msg_connection_fail),
						getString(R.string.btn_yes));
			}
			// Only a failure before the first page switches to the empty view; a failed next-page
			// request leaves the shown rows as they are.
			if (page == -1)
				showState(LoadState.Empty);
			return;
		}
		if (loading)
			return;
		if (endOfPage)
			return;

		// List commands send page size 10 and page index page + 1, for example page 2 asks for pi
		// 3. vas.sv sends no parameters, and an unknown command sends nothing and leaves loading
		// false.
		Command c = null;
		if ("vod.cat".equals(command)) {
			// key must hold a number here, since Integer.parseInt throws NumberFormatException
			// otherwise.
			c = CommandFactory.createExtensionCommand(command,
					ValueMap.newBuilder(3).put("cid", Integer.parseInt(key))
							.put("ps", 10).put("pi", page + 1)
							.build());
		} else if ("vs.ls".equals(command)) {
			c = CommandFactory.createExtensionCommand(command, ValueMap
					.newBuilder(2).put("ps", 10)
					.put("pi", page + 1).build());
		} else if ("vas.pk".equals(command)) {
			c = CommandFactory.createExtensionCommand(command, ValueMap
					.newBuilder(3).put("svi", key).put("ps", 10)
					.put("pi", page + 1).build());
		} else if ("vas.sv".equals(command)) {
			c = CommandFactory.createExtensionCommand(command, null);
		} else if ("ns.ls".equals(command)) {
			c = CommandFactory.createExtensionCommand(command, ValueMap
					.newBuilder(3).put("cid", key).put("ps", 10)
					.put("pi", page + 1).build());
		} else if ("vn.ls".equals(command)) {
			c = CommandFactory.createExtensionCommand(command, ValueMap
					.newBuilder(2).put("ps", 10)
					.put("pi", page + 1).build());
		}
		if (c != null) {
			loading = true;
			// The first page shows the full-screen spinner; later pages only change the footer.
			if (page == -1) {
				showState(LoadState.Init);
			} else {
				showState(LoadState.MoreLoading);
			}
			NetworkManager.instance.sendCommand(c);
		}
	}

	/****
	 * Release register cmd
	 */
	private void releaseCommand() {
		// vas.sv and vas.pk share the listener name vas, and vod.cat uses vod; these names match
		// the ones registered in onResume.
		if ("vas.sv".equals(cmd) || "vas.pk".equals(cmd)) {
			NetworkManager.instance.unregisterListener("vas");
		} else if ("vod.cat".equals(cmd)) {
			NetworkManager.instance.unregisterListener("vod");
		} else {
			NetworkManager.instance.unregisterListener(cmd);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frame_list, container, false);
		// Get references to ui components
		listView = (ListView) rootView.findViewById(android.R.id.list);
		emptyView = (TextView) rootView.findViewById(android.R.id.empty);
		loadingView = (ProgressBar) rootView.findViewById(R.id.list_loading);
		// Initialize item data
		items = new ArrayList();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
		activity = sherlockActivity;
		arguments = getArguments();
		if (arguments != null) {
			cmd = arguments.getString("cmd");
			key = arguments.getString("key");
			if (AppUtils.isEmpty(key))
				key = arguments.getString("id");
			if ("ns.ls".equals(cmd)) {
				listLoader = new NewsPagerNavigator();
			} else if ("vn.ls".equals(cmd)) {
				listLoader = new VnPagerNavigator();
			} else if ("vs.ls".equals(cmd)) {
				listLoader = new VinaSpaceHintHandler();
			} else if ("vod.cat".equals(cmd)) {
				listLoader = new VodItemClickHandler();
			}
		}
		if (activity == null)
			return;

		listView.setVerticalFadingEdgeEnabled(false);
		// vas.sv, vas.pk and vn.ls lists get no footer, so their footer fields stay null. Other
		// lists get a footer row at position items.size(), which ItemClickListener5 treats as load
		// more.
		if (!cmd.equals("vas.sv") && !cmd.equals("vas.pk")
				&& !cmd.equals("vn.ls")) {
			// Init footer of list
			footerView = activity.getLayoutInflater().inflate(
					R.layout.item_list_footer, null, false);
			footerText = (TextView) footerView
					.findViewById(R.id.item_list_footer_tv);
			footerProgress = (ProgressBar) footerView
					.findViewById(R.id.item_list_footer_pb);
			// Add to list view
			listView.addFooterView(footerView);
		}
		// Init adapter
		adapter = new MediaListAdapter(activity, items, cmd, 0);
		// Add to list view
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClick);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any registration under the same name is dropped before the fragment registers again.
		releaseCommand();
		// Register fragment
		if ("vas.sv".equals(cmd) || "vas.pk".equals(cmd)) {
			NetworkManager.instance.registerHandler("vas", this);
		} else if ("vod.cat".equals(cmd)) {
			NetworkManager.instance.registerHandler("vod", this);
		} else {
			NetworkManager.instance.registerHandler(cmd, this);
		}
		// needsLoad stays true only until the first reply, so returning to this retained fragment
		// does not refetch.
		if (needsLoad) {
			loadList(cmd);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Deregister listener
		releaseCommand();
		if (loading) {
			// A reply in flight is lost once paused, so clear the pending state here.
			loading = false;
			activity.setSupportProgressBarIndeterminateVisibility(false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null)
			adapter.imageLoader.clearMemoryCache();
	}

	/****
	 * Update UI
	 * 
	 * @param st
	 *            the state to show
	 */
	void showState(LoadState st) {
		if (LoadState.Init.equals(st)) {
			listView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			// Init removes the retry listener so the empty text cannot start a second load while
			// the first page is loading.
			emptyView.setOnClickListener(null);
			loadingView.setVisibility(View.VISIBLE);
		} else if (LoadState.MoreLoading.equals(st)) {
			footerText.setText(getString(R.string.msg_loading));
			footerProgress.setVisibility(View.VISIBLE);
			// Once endOfPage is set, the footer is removed so the last page shows no load-more
			// row; Loaded and MoreLoaded do the same below.
			if (endOfPage && footerView != null && listView != null) {
				listView.removeFooterView(footerView);
			}
		} else if (LoadState.MoreLoaded.equals(st)) {
			footerText.setText(getString(R.string.msg_more));
			footerProgress.setVisibility(View.GONE);
			if (endOfPage && footerView != null && listView != null) {
				listView.removeFooterView(footerView);
			}
		} else if (LoadState.Loaded.equals(st)) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			if (footerText != null)
				footerText.setText(getString(R.string.msg_more));
			if (footerProgress != null)
				footerProgress.setVisibility(View.GONE);
			if (endOfPage && footerView != null && listView != null) {
				listView.removeFooterView(footerView);
			}
		} else if (LoadState.Empty.equals(st)) {
			listView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
			// In the Empty state, a tap on the empty text runs RefreshClickListener3, which resets
			// paging and reloads from page 0.
			emptyView.setOnClickListener(retryClick);
		}
	}
}
