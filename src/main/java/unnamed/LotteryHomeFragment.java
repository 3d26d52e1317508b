/*
 * Lottery home screen. On its first start it registers for the lot.* replies and requests
 * "lot.le"; ResponseHandler2 then builds a results grid, chains a "lot.sc" request for a
 * predictions grid, and finally appends the fixed three-item menu grid. Replies reach handle, are
 * wrapped in a Message with what 0 and are processed by ResponseHandler2. The requesting flag
 * allows one request at a time: sendRequest and requestData set it, the handler clears it on
 * reply, and onStop clears it if a reply is still pending. Click listeners share selectedTicket,
 * items and selectedIndex with the handler.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.NattyListActivity;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.widget.ExpandableHeightGridView;

import java.util.ArrayList;

public final class LotteryHomeFragment extends BaseMenuFragment {
	private View rootView;
	private LinearLayout contentLayout;
	private TextView emptyView;
	private ProgressBar loadingBar;

	/**
	 * Set in onCreate from sherlockActivity; used for contexts, strings, dialogs and the
	 * action-bar progress spinner.
	 */
	SherlockFragmentActivity activity;
	private ArrayList homeMenuItems;
	/**
	 * Index into items that ResponseHandler2 reads when an "s2.st" reply arrives; starts at -1.
	 */
	int selectedIndex = -1;
	/**
	 * Replaced with a new list by ResponseHandler2 for each non-empty grid reply, so it refers to
	 * the data of the latest grid built.
	 */
	ArrayList items;
	/**
	 * Ticket last tapped in a category grid, set by TicketItemClickListener and read by
	 * openBuyScreen.
	 */
	ChannelItem selectedTicket;

	/**
	 * Single-flight guard. It is set when a request is sent and cleared by ResponseHandler2 (or
	 * onStop), so new requests and clicks are ignored meanwhile.
	 */
	boolean requesting = false;
	boolean autoLoad = true;
	/**
	 * Only checked in onStop, to decide whether "s2" must also be unregistered.
	 */
	private boolean s2Listening = false;

	/**
	 * Receives every wrapped reply from handle and works on this fragment as its owner.
	 */
	private final MessageHandlerBase handler = new ResponseHandler2(this);
	/**
	 * Attached to the empty view only in the Empty state; it clears requesting so a new request
	 * can be sent.
	 */
	private final View.OnClickListener retryListener = new RetryClickListener6(this);

	/**
	 * Only replies named by one of the five lot.* commands or starting with "s2" are queued; what
	 * is set to 0 because ResponseHandler2 processes only that value.
	 */
	@Override
	public final void handle(final Request request) {
		super.handle(request);
		final String command = request.getName();

		// Responses arrive off the UI thread; hand them to the handler
		if ("lot.le".equals(command) || "lot.sc".equals(command)
				|| "lot.buy".equals(command) || "lot.les".equals(command)
				|| "lot.le1".equals(command) || command.startsWith("s2")) {
			final Message message = new Message();
			message.what = 0;
			message.obj = request;
			handler.sendMessage(message);
		}
	}

	/**
	 * Sends an extension command with parameters for dialog-driven actions such as buy and
	 * register. Offline, the connection-failure dialog appears once, guarded by the shared
	 * sessionReady flag; while a request is pending the call is dropped without notice. Progress
	 * shows as the action-bar spinner, not the loading bar.
	 */
	public final void sendRequest(final String command, final ValueMap params) {
		if (!NetworkManager.instance.isConnected()) {
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(activity, getString(R.string.msg_caption), getString(R.string.msg_connection_fail),
						getString(R.string.btn_yes));
			}
		} else if (!requesting) {
			final Command cmd = CommandFactory.createExtensionCommand(command, params);
			// Set before sending, so a reply that arrives quickly is not followed by a late set
			// that would leave the flag stuck.
			requesting = true;
			activity.setSupportProgressBarIndeterminateVisibility(true);
			NetworkManager.instance.sendCommand(cmd);
		}
	}

	/**
	 * Loads one of the two grid lists. Only "lot.sc" and "lot.le" build a command; any other name
	 * sends nothing and leaves requesting unchanged.
	 */
	final void requestData(final String command) {
		if (!NetworkManager.instance.isConnected()) {
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(activity, getString(R.string.msg_caption), getString(R.string.msg_connection_fail),
						getString(R.string.btn_yes));
			}
			// Offline, the Loaded state hides the loading bar so it does not spin forever.
			showState(LoadState.Loaded);
		} else if (!requesting) {
			Command cmd = null;

			if ("lot.sc".equals(command) || "lot.le".equals(command)) {
				cmd = CommandFactory.createExtensionCommand(command, null);
			}

			if (cmd != null) {
				requesting = true;
				showState(LoadState.Loading);
				NetworkManager.instance.sendCommand(cmd);
			}
		}
	}

	/**
	 * Builds the fixed menu of three TitleUrlItems, each with its command key in title and its
	 * display label in url, and appends it below any category grids already in contentLayout. It
	 * is the last step of the load chain, reached after the "lot.sc" reply.
	 */
	final void showHomeGrid() {
		homeMenuItems = new ArrayList();
		TitleUrlItem mi = new TitleUrlItem();
		mi.url = getString(R.string.title_xoso_kqmoinhat);
		mi.title = "lot.com";
		homeMenuItems.add(mi);

		mi = new TitleUrlItem();
		mi.url = getString(R.string.title_xoso_lichmothuong);
		mi.title = "lot.pai";
		homeMenuItems.add(mi);

		mi = new TitleUrlItem();
		mi.url = getString(R.string.title_xoso_thongke);
		mi.title = "lot.qui";
		homeMenuItems.add(mi);

		final View gridView = View.inflate(activity.getApplicationContext(), R.layout.item_relax_grid_home, null);
		RelativeLayout title = (RelativeLayout) gridView.findViewById(R.id.layoutTitle);
		// The menu grid has no header, so its title bar is collapsed to zero height as well as
		// hidden.
		title.getLayoutParams().height = 0;
		title.requestLayout();
		title.setVisibility(View.INVISIBLE);

		final ExpandableHeightGridView grid = (ExpandableHeightGridView) gridView.findViewById(R.id.gridviewContent);
		grid.setNumColumns(3);
		HomeGridAdapter adapter = new HomeGridAdapter(activity, "lotteryhome", homeMenuItems, 0);
		grid.setAdapter(adapter);

		adapter.notifyDataSetChanged();
		grid.setOnItemClickListener(new HomeItemClickListener(this));
		grid.setExpanded(true);
		contentLayout.addView(gridView);
	}

	/**
	 * Appends a titled three-column grid for one list. The command name is stored as the tag of
	 * both the title bar and the grid; TitleClickListener2 and TicketItemClickListener read that
	 * tag to tell "lot.le" from "lot.sc".
	 */
	void addCategoryGrid(final ArrayList items, final String cmd, final String header) {
		final View gridView = View.inflate(activity.getApplicationContext(), R.layout.item_relax_grid_home, null);
		final ExpandableHeightGridView grid = (ExpandableHeightGridView) gridView.findViewById(R.id.gridviewContent);
		grid.setNumColumns(3);
		
		TextView cateName = (TextView) gridView.findViewById(R.id.tvCateName);
		RelativeLayout title = (RelativeLayout) gridView.findViewById(R.id.layoutTitle);
		title.setTag(cmd);
		title.setOnClickListener(new TitleClickListener2(this));
		cateName.setText(header);
		
		LotteryListAdapter adapter = new LotteryListAdapter(activity, items, "lotteryhome");
		grid.setAdapter(adapter);

		adapter.notifyDataSetChanged();
		grid.setTag(cmd);
		grid.setOnItemClickListener(new TicketItemClickListener(this));
		grid.setExpanded(true);
		contentLayout.addView(gridView);
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frame_scroll, container, false);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.frame_root_content);
		emptyView = (TextView) rootView.findViewById(android.R.id.empty);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.list_loading);
		return rootView;
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is retained across configuration changes, so flags such as autoLoad and
		// requesting survive activity recreation.
		setRetainInstance(true);
		activity = sherlockActivity;
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Each of these registrations is undone in onStop, so replies are not delivered while the
		// fragment is stopped.
		NetworkManager.instance.registerHandler("lot.le", this);
		NetworkManager.instance.registerHandler("lot.sc", this);
		NetworkManager.instance.registerHandler("lot.buy", this);
		NetworkManager.instance.registerHandler("lot.les", this);
		NetworkManager.instance.registerHandler("lot.le1", this);

		// Only the first start loads data, because the handler clears autoLoad on any reply.
		if (autoLoad && activity != null)
			requestData("lot.le");
	}

	@Override
	public final void onStop() {
		super.onStop();
		NetworkManager.instance.unregisterListener("lot.le");
		NetworkManager.instance.unregisterListener("lot.sc");
		NetworkManager.instance.unregisterListener("lot.buy");
		NetworkManager.instance.unregisterListener("lot.les");
		NetworkManager.instance.unregisterListener("lot.le1");

		if (s2Listening)
			NetworkManager.instance.unregisterListener("s2");
		if (requesting) {
			// A reply in flight is lost once stopped, so clear the pending state here.
			requesting = false;
			activity.setSupportProgressBarIndeterminateVisibility(false);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	/**
	 * Maps each LoadState to the visibility of the content, empty text and loading bar. Loading
	 * and MoreLoading leave content visibility unchanged, so grids already added stay on screen
	 * while the next list loads; only Empty enables the retry click.
	 */
	void showState(final LoadState state) {
		if (LoadState.Init.equals(state)) {
			contentLayout.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			emptyView.setOnClickListener(null);
			loadingBar.setVisibility(View.VISIBLE);
		} else if (LoadState.MoreLoading.equals(state)) {
			emptyView.setVisibility(View.INVISIBLE);
			loadingBar.setVisibility(View.VISIBLE);
		} else if (LoadState.Loading.equals(state)) {
			emptyView.setVisibility(View.INVISIBLE);
			loadingBar.setVisibility(View.VISIBLE);
		} else if (LoadState.Loaded.equals(state)) {
			contentLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			loadingBar.setVisibility(View.INVISIBLE);
		} else if (LoadState.Empty.equals(state)) {
			contentLayout.setVisibility(View.INVISIBLE);
			loadingBar.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setOnClickListener(retryListener);
		}
	}

	/**
	 * Opens the buy list for selectedTicket, passing its title as "id" and its imageUrl as "key".
	 * selectedTicket must already be set by a grid tap; it is called both from that tap and after
	 * a successful "lot.buy" reply.
	 */
	final void openBuyScreen() {
		Intent intent = new Intent(activity.getApplicationContext(), NattyListActivity.class);
		intent.putExtra("cmd", "lot.buy");
		intent.putExtra("id", selectedTicket.title);
		intent.putExtra("key", selectedTicket.imageUrl);
		startActivity(intent);
	}
}
