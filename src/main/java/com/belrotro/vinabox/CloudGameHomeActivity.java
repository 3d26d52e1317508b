/*
 * Loads the cloud game screen as a category list followed by one horizontal game row per category.
 * Requests are chained: the "ga.cat" reply fills the categories, and each "ga.ls2" reply adds a
 * row and then requests the next category by advancing categoryIndex. handle() passes those two
 * replies to responseHandler, and the public static accessors let companion handler and listener
 * classes read and change private state. onResume registers for replies and resends an interrupted
 * or initial request, and onPause unregisters. loadingInProgress makes sure only one request is
 * outstanding at a time.
 */
package com.belrotro.vinabox;

import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.meetme.android.horizontallistview.HorizontalListView;

import java.util.ArrayList;

import unnamed.CloudGameAdapter;
import unnamed.CloseActivityClickListener;
import unnamed.CloudGameCategoryClickListener;
import unnamed.CloudGameItemClickListener;
import unnamed.CloudGameItemLongClickListener;
import unnamed.CloudGameHomeHandler;
import unnamed.CloudGameRefreshListener;
import unnamed.Command;
import unnamed.CommandFactory;
import unnamed.DialogUtils;
import unnamed.GameItem;
import unnamed.ListValue;
import unnamed.LoadState;
import unnamed.MessageHandlerBase;
import unnamed.NetworkManager;
import unnamed.ParseHelper;
import unnamed.Request;
import unnamed.TitleUrlItem;
import unnamed.ValueMap;

public class CloudGameHomeActivity extends NattyActivity {
	/**
	 * Gets one entry per "ga.ls2" reply, in category order. A failed or empty reply still adds an
	 * empty list, so entry positions follow category indexes.
	 */
	public ArrayList gameLists = new ArrayList();

	/**
	 * categories is replaced only when "ga.cat" returns a non-empty list; currentGames is replaced
	 * by each "ga.ls2" reply.
	 */
	private ArrayList currentGames, categories;
	private LinearLayout contentLayout;
	private ProgressBar loadingBar;
	private TextView emptyView;
	private SearchView searchView;

	private TitleUrlItem currentCategory;
	private GameItem detailInfo;
	/**
	 * categoryIndex points into categories. categoryId is copied from that category's id and sent
	 * as the "cid" request value.
	 */
	private int categoryIndex = 0, categoryId;
	/**
	 * loadingInProgress drops new requests while one is outstanding. shouldReload makes onResume
	 * send startCommand until the first reply clears it.
	 */
	private boolean loadingInProgress = false, shouldReload = true;
	private String startCommand = "ga.cat";
	/**
	 * The command most recently sent. onResume resends it once if onPause interrupted it.
	 */
	private String pendingCommand;

	private final MessageHandlerBase responseHandler = new CloudGameHomeHandler(this);
	private final View.OnClickListener emptyClickListener = new CloudGameRefreshListener(this);

	// shortcut
	public static SearchView getSearchView(CloudGameHomeActivity c) {
		return c.searchView;
	}

	public static ArrayList getCategories(CloudGameHomeActivity c) {
		return c.categories;
	}

	public static void resetCategoryIndex(CloudGameHomeActivity c) {
		c.categoryIndex = 0;
	}

	public static void clearReloadFlag(CloudGameHomeActivity c) {
		c.shouldReload = false;
	}

	public static void clearLoadingFlag(CloudGameHomeActivity c) {
		c.loadingInProgress = false;
	}

	public static boolean isLoading(CloudGameHomeActivity c) {
		return c.loadingInProgress;
	}

	public static void setDetailInfo(CloudGameHomeActivity c, GameItem detailInfo) {
		c.detailInfo = detailInfo;
	}

	public static GameItem getDetailInfo(CloudGameHomeActivity c) {
		return c.detailInfo;
	}

	public static String getStartCommand(final CloudGameHomeActivity c) {
		return c.startCommand;
	}

	// override NattyActivity method to intercept/filter packet
	@Override
	public final void handle(Request packet) {
		// The base class sees every packet first. Only the two game commands are also posted to
		// responseHandler as message 0, carrying the packet.
		super.handle(packet);
		final String command = packet.getName();
		if ("ga.cat".equals(command) || "ga.ls2".equals(command)) {
			final Message message = new Message();
			message.what = 0;
			message.obj = packet;
			responseHandler.sendMessage(message);
		}
	}
	public static void startRequest(CloudGameHomeActivity c, final String command) {
		c.requestData(command);
	}

	/**
	 * When offline, the connection dialog appears only while MyApplication.sessionReady is false,
	 * and setting the flag shows it once. Only an offline "ga.cat" switches to the empty view. A
	 * request made while another is outstanding is dropped, not queued.
	 */
	private void requestData(final String command) {
		// check internet connection
		if (NetworkManager.instance.isConnected() == false) {
			if (MyApplication.sessionReady == false) {
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(CloudGameHomeActivity.this, getString(R.string.msg_caption), getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
			}

			if ("ga.cat".equals(command)) {
				setViewState(LoadState.Empty);
			}
			return;
		} else if (loadingInProgress) {
			return;
		}
		// get data from server
		Command packet = null;
		if ("ga.cat".equals(command)) {
			packet = CommandFactory.createExtensionCommand(command, null);
		} else if ("ga.ls2".equals(command)) {
			// Every value is fixed except "cid", which carries the current categoryId.
			packet = CommandFactory.createExtensionCommand(
					command,
					ValueMap.newBuilder(4)
							.put("ty", 2)
							.put("cid", categoryId)
							.put("ps", 12)
							.put("pi", 1)
							.build());
		}
		// An unrecognized command gives no packet, so nothing is sent and the view state stays as
		// it was.
		if (packet != null) {
			// The flags are set before sending. This makes a second request wait for the reply and
			// lets onResume resend this command if the activity pauses first.
			loadingInProgress = true;
			pendingCommand = command;
			setViewState(LoadState.Loading);
			NetworkManager.instance.sendCommand(packet);
		}
	}
	public static void onDataLoaded(CloudGameHomeActivity c, final String command, final ValueMap dataInfo) {
		// Clearing loadingInProgress first lets the chained requestData("ga.ls2") calls below pass
		// the loading guard.
		c.shouldReload = false;
		c.loadingInProgress = false;

		if ("ga.cat".equals(command)) {
			// A null map or one with an "ec" key counts as a failure and shows the empty view.
			if (dataInfo != null && dataInfo.containsKey("ec") == false) {
				final ListValue categoryList = dataInfo.getList("rs");
				final int size = categoryList.size();
				if (size != 0) {
					c.categories = new ArrayList();
					for (int i = 0; i < size; i++) {
						c.categories.add(ParseHelper.parseListItem(categoryList.getStruct(i), 32, "cid"));
					}
					// Loading starts at categoryIndex, which is 0 unless it was changed since
					// creation; resetCategoryIndex sets it back to 0.
					c.currentCategory = (TitleUrlItem)c.categories.get(c.categoryIndex);
					c.categoryId = (int) c.currentCategory.id;
					c.requestData("ga.ls2");
				} else {
					c.setViewState(LoadState.Empty);
				}
			} else {
				c.setViewState(LoadState.Empty);
			}
		} else if ("ga.ls2".equals(command)) {
			c.currentGames = new ArrayList();
			if (dataInfo != null && !dataInfo.containsKey("ec")) {
				final ListValue gameList = dataInfo.getList("rs");
				final int size = gameList.size();
				// A reply counts as empty when it has no entries or only one entry whose id is 0.
				// For example, rs = [{id:0}] adds no row and shows the loaded state.
				if (size != 0 && (size != 1 || gameList.getStruct(0).getInt("id") != 0)) {
					for (int i = 0; i < size; i++) {
						c.currentGames.add(ParseHelper.parseProductItem(gameList.getStruct(i)));
					}
					// add a row for the current category
					if (c.currentGames != null && c.currentCategory != null) {
						TitleUrlItem item = c.currentCategory;
						int tabIndex = c.categoryIndex;
						final View view = View.inflate(c.getApplicationContext(), R.layout.item_cloud_game_title_category, null);

						final CloudGameAdapter gameAdapter = new CloudGameAdapter(c, c.currentGames, c.startCommand, tabIndex);
						final RelativeLayout layoutItem = (RelativeLayout) view.findViewById(R.id.layoutTitle);
						// The tag holds the category and the id holds its index, so a tap on the
						// title row can tell which category was chosen.
						layoutItem.setTag(item);
						layoutItem.setId(tabIndex);
						layoutItem.setOnClickListener(new CloudGameCategoryClickListener(c));
						TextView tvName = (TextView) view.findViewById(R.id.tvCateName);
						tvName.setText(item.url);
						final HorizontalListView gameList2 = (HorizontalListView) view.findViewById(R.id.list);
						gameList2.setTag(item.title);
						gameList2.setAdapter(gameAdapter);
						gameAdapter.notifyDataSetChanged();
						gameList2.setOnItemClickListener(new CloudGameItemClickListener(c));
						gameList2.setOnItemLongClickListener(new CloudGameItemLongClickListener(c));

						// Rows are appended in reply order, so on-screen order follows the
						// categories list.
						c.contentLayout.addView(view);
					}
				}  else {
					c.setViewState(LoadState.Loaded);
				}
			} else {
				c.setViewState(LoadState.Loaded);
			}

			c.gameLists.add(c.currentGames);
			// load the next category, if any
			if (c.categoryIndex < c.categories.size()-1) {
				c.categoryIndex++;
				c.currentCategory = (TitleUrlItem)c.categories.get(c.categoryIndex);
				c.categoryId = (int) c.currentCategory.id;
				c.requestData("ga.ls2");
			}  else {
				c.setViewState(LoadState.Loaded);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		// define view itself
		setContentView(R.layout.activity_cloud_game_home);
		setTitle(R.string.title_vmg_game);
		setSupportProgressBarIndeterminateVisibility(false);

		// find view
		contentLayout = (LinearLayout)findViewById(R.id.frame_root_content);
		emptyView = (TextView)findViewById(android.R.id.empty);
		loadingBar = (ProgressBar)findViewById(R.id.list_loading);

		// Replaces the "ga.cat" default. If the "cmd" extra is absent this becomes null, and
		// requestData then sends nothing.
		startCommand = getIntent().getStringExtra("cmd");
		// The item and category taps clear this view's focus; the screen puts no search in its bar.
		searchView = new SearchView(this);
		//set title home
		getTitleBar().getHeader().enableBackButton();
		getTitleBar().getHeader().enableTitle();

		ImageView iv_left =(ImageView)getTitleBar().getHeader().getHeaderView().findViewById(R.id.iv_left);
		// Tapping the left header icon closes the activity.
		iv_left.setOnClickListener(new CloseActivityClickListener(CloudGameHomeActivity.this));

	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the screen adds no menu items of its own.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Replies are received only between onResume and onPause.
		NetworkManager.instance.registerHandler("ga.cat", this);
		NetworkManager.instance.registerHandler("ga.ls2", this);

		// An interrupted request takes priority. Otherwise startCommand is sent only until a first
		// reply clears shouldReload.
		if (pendingCommand != null) {
			final String command = pendingCommand;
			pendingCommand = null;
			requestData(command);
		} else if (shouldReload)
			requestData(startCommand);
	}

	@Override
	public void onPause() {
		super.onPause();

		NetworkManager.instance.unregisterListener("ga.cat");
		NetworkManager.instance.unregisterListener("ga.ls2");
		// If a request was outstanding, the flag is cleared so the resend in onResume is not
		// blocked, and pendingCommand is kept. If nothing was outstanding, pendingCommand is
		// dropped so onResume does not repeat a finished request.
		if (loadingInProgress) {
			loadingInProgress = false;
		} else {
			pendingCommand = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public static void setViewState(CloudGameHomeActivity c, final LoadState state) {
		c.setViewState(state);
	}
	/**
	 * Loading and MoreLoading leave contentLayout alone, so rows already shown stay visible while
	 * the next category loads. The title-bar spinner is switched off in every state. A null or
	 * unmatched state changes nothing.
	 */
	private void setViewState(final LoadState state) {
		if (LoadState.Init.equals(state)) {
			contentLayout.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			emptyView.setOnClickListener(null);
			loadingBar.setVisibility(View.VISIBLE);
			setSupportProgressBarIndeterminateVisibility(false);

		} else if (LoadState.MoreLoading.equals(state)) {
			emptyView.setVisibility(View.INVISIBLE);
			loadingBar.setVisibility(View.VISIBLE);
			setSupportProgressBarIndeterminateVisibility(false);

		} else if (LoadState.Loading.equals(state)) {
			emptyView.setVisibility(View.INVISIBLE);
			loadingBar.setVisibility(View.VISIBLE);
			setSupportProgressBarIndeterminateVisibility(false);

		} else if (LoadState.Loaded.equals(state)) {
			contentLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			loadingBar.setVisibility(View.INVISIBLE);
			setSupportProgressBarIndeterminateVisibility(false);

		} else if (LoadState.Empty.equals(state)) {
			contentLayout.setVisibility(View.INVISIBLE);
			loadingBar.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
			// Only the empty view gets the refresh listener, and Init removes it.
			emptyView.setOnClickListener(emptyClickListener);
			setSupportProgressBarIndeterminateVisibility(false);
		}
	}
}
