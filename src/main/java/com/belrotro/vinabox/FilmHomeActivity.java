/*
 * Builds the film home screen as a vertical stack of rows, one per category. A "fi.cat" request
 * fetches the categories, then "fi.ls" is requested for each category in turn, and each reply
 * inflates a row with a title bar and a horizontal film list. Only one request is pending at a
 * time, and each "fi.ls" reply starts the next, so rows appear in category order. Replies enter
 * through handle, are queued to FilmHomeHandler, and are applied by handleResponse through
 * dispatchResponse. The menu opens list screens for search, favorites and purchases.
 */
package com.belrotro.vinabox;

import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.Command;
import unnamed.CommandFactory;
import unnamed.DialogUtils;
import unnamed.FilmCategoryClickListener;
import unnamed.FilmFavoriteDao;
import unnamed.FilmHomeHandler;
import unnamed.FilmHomeRefreshClickListener;
import unnamed.FilmItem;
import unnamed.FilmItemClickListener;
import unnamed.FilmItemLongClickListener;
import unnamed.FilmListAdapter;
import unnamed.ListValue;
import unnamed.LoadState;
import unnamed.MessageHandlerBase;
import unnamed.NetworkManager;
import unnamed.ParseHelper;
import unnamed.Request;
import unnamed.TitleUrlItem;
import unnamed.ValueMap;

public class FilmHomeActivity extends NattyActivity {

	private TitleUrlItem currentCate;

	private int cateId;

	private ArrayList cateList;
	private ArrayList filmList;

	/**
	 * Gets one film list per row added, in the same order as the row views; nothing here clears
	 * it.
	 */
	public ArrayList rows = new ArrayList();

	/**
	 * Index into cateList of the category being fetched. It advances with each "fi.ls" reply and
	 * must be a valid index when a new category list arrives.
	 */
	private int catePosition = 0;

	private boolean requesting = false;
	/**
	 * True until the first reply of any kind, and set again when a pause interrupts a request.
	 * onResume reloads categories only while it is set.
	 */
	private boolean needsReload = true;
	/**
	 * Used for the category request and also handed to every FilmListAdapter.
	 */
	private String catCommand = "fi.cat";

	private FilmItem selectedFilm;

	private LinearLayout contentLayout;
	private TextView emptyView;
	private ProgressBar loadingBar;

	private FilmFavoriteDao favoriteStore;

	private final MessageHandlerBase handler = new FilmHomeHandler(this);

	// Accessors used by the listener and handler classes.
	public static ArrayList getCateList(FilmHomeActivity activity) {
		return activity.cateList;
	}

	public static FilmFavoriteDao getFavoriteStore(FilmHomeActivity activity) {
		return activity.favoriteStore;
	}

	public static void resetCatePosition(FilmHomeActivity activity) {
		activity.catePosition = 0;
	}

	public static void clearNeedsReload(FilmHomeActivity activity) {
		activity.needsReload = false;
	}

	public static void clearRequesting(FilmHomeActivity activity) {
		activity.requesting = false;
	}

	public static boolean isRequesting(FilmHomeActivity activity) {
		return activity.requesting;
	}

	public static void setSelectedFilm(FilmHomeActivity activity, FilmItem film) {
		activity.selectedFilm = film;
	}

	public static FilmItem getSelectedFilm(FilmHomeActivity activity) {
		return activity.selectedFilm;
	}

	public static String getCatCommand(FilmHomeActivity activity) {
		return activity.catCommand;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate and setContentView, since Android refuses window features
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_scroll);

		setTitle(R.string.title_vmg_film);

		// The title-bar spinner stays hidden; loadingBar is the indicator updateState drives.
		setSupportProgressBarIndeterminateVisibility(false);

		contentLayout = (LinearLayout) findViewById(R.id.frame_root_content);
		emptyView = (TextView) findViewById(android.R.id.empty);
        loadingBar =  (ProgressBar) findViewById(R.id.list_loading);
		// Uses the activity context; opened on resume and closed on pause.
		favoriteStore = new FilmFavoriteDao(this);
	}



	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0,
				R.id.actionbar_search, 0,
				getString(R.string.menu_search)).setIcon(R.drawable.icon_search)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		SubMenu subMenu = menu.addSubMenu(0, R.id.actionbar_default,
				0, getString(R.string.title_menu));

		subMenu.add(0, R.id.actionbar_farvorite,
				0, getString(R.string.title_favorite));

		subMenu.add(0,
				R.id.actionbar_mua, 0,
				getString(R.string.title_bought));

		// Puts the submenu's parent item in the action bar when there is room.
		subMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including IDs not handled below, after the superclass has
		// seen it.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.actionbar_mua:
			startActivity(AppUtils.nattyListIntent(
					getApplicationContext(), "fi.buy",
					getString(R.string.title_bought)));
			break;
		case R.id.actionbar_farvorite:
			// Favorites and search open the list screen with an int id of 0; purchases use the
			// variant without an id.
			startActivity(AppUtils.nattyListIntIdIntent(
					getApplicationContext(), "fi.fvr", 0,
					getString(R.string.title_favorite)));
			break;
		case R.id.actionbar_search:
			startActivity(AppUtils.nattyListIntIdIntent(
					getApplicationContext(), "fi.sr", 0,
					getString(R.string.title_search)));
			break;
		}

		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Registered on every resume and unregistered on every pause. handle also accepts "fi.dt",
		// which is not registered here.
		NetworkManager.instance.registerHandler("fi.cat", this);

		NetworkManager.instance.registerHandler("fi.ls", this);

		NetworkManager.instance.registerHandler("fi.buy", this);

		if (favoriteStore != null) {
			favoriteStore.open();
		}

		// needsReload restarts from the category request. After the first reply it stays false
		// unless a pause interrupts a request.
		if (needsReload) {
			requestData(catCommand);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		NetworkManager.instance.unregisterListener("fi.cat");

		NetworkManager.instance.unregisterListener("fi.ls");

		NetworkManager.instance.unregisterListener("fi.buy");

		// A request cut off by pausing is abandoned: clearing the busy flag keeps the next request
		// from being blocked, and needsReload makes onResume start over with "fi.cat".
		if (requesting) {
			requesting = false;
			needsReload = true;
		}

		if (favoriteStore != null) {
			favoriteStore.close();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}


	@Override
	public final void handle(Request response) {
		// The superclass sees every reply first; only the four film names are queued to the
		// handler as message 0.
		super.handle(response);
		String cmd = response.getName();
		if ("fi.cat".equals(cmd) || "fi.ls".equals(cmd)
				|| "fi.buy".equals(cmd) || "fi.dt".equals(cmd)) {
			Message m = new Message();
			m.what = 0;
			m.obj = response;
			handler.sendMessage(m);
		}
	}

	public static void sendRequest(FilmHomeActivity activity, String cmd) {
		activity.requestData(cmd);
	}

	private void requestData(String cmd) {
		if (!NetworkManager.instance.isConnected()) {
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils
						.showInfoDialogWithReset(this,
								getString(R.string.msg_caption),
								getString(R.string.msg_connection_fail),
								getString(R.string.btn_yes));
			}
			// Only a failed category load switches to the tappable empty view; an offline "fi.ls"
			// leaves the screen as it is and ends the row chain.
			if ("fi.cat".equals(cmd)) {
				updateState(LoadState.Empty);
			}

			return;
		}

		// Drops the request while another is pending, without queueing it.
		if (requesting) {
			return;
		}

		Command command = null;

		// Only "fi.cat" and "fi.ls" build a command. Any other name leaves command null, so
		// nothing is sent and requesting stays false.
		if ("fi.cat".equals(cmd)) {
			command = CommandFactory.createExtensionCommand(cmd, null);
		} else if ("fi.ls".equals(cmd)) {
			// For category 7 this sends {cid:7, ps:12, pi:0, ty:2}; only cid changes from row to
			// row.
			ValueMap params = ValueMap.newBuilder(4).put("cid", cateId)
					.put("ps", 12).put("pi", 0).put("ty", 2).build();
			command = CommandFactory.createExtensionCommand(cmd, params);
		}
		if (command != null) {
			requesting = true;

			updateState(LoadState.Loading);
			NetworkManager.instance.sendCommand(command);
		}
	}

	public static void dispatchResponse(FilmHomeActivity activity, String cmd, ValueMap params) {
		activity.handleResponse(cmd, params);
	}

	private void handleResponse(String cmd, ValueMap params) {
		// Both flags are cleared for every reply, which is what lets the chained
		// requestData("fi.ls") calls below pass the requesting guard.
		needsReload = false;
		requesting = false;

		if ("fi.cat".equals(cmd)) {
			// An error reply, or a null or empty "rs" list, shows the tappable empty view instead
			// of rows.
			if (params != null && !params.containsKey("ec")) {
				ListValue data = params.getList("rs");
				if (data == null) {
					updateState(LoadState.Empty);
					return;
				}

				int count = data.size();
				if (count == 0) {
					updateState(LoadState.Empty);
					return;
				}

				// A new category list replaces any earlier one, with one parsed entry per reply
				// item.
				cateList = new ArrayList();

				for (int i = 0; i < count; i++) {
					cateList.add(ParseHelper.parseListItem(data.getStruct(i), 32, "cid"));
				}

				// Starts the row chain at catePosition, which must index the new list;
				// resetCatePosition sets it to 0. Three categories give one "fi.ls" request here
				// and two more from later replies.
				currentCate = (TitleUrlItem) cateList.get(catePosition);
				cateId = (int) currentCate.id;
				requestData("fi.ls");
			} else {
				updateState(LoadState.Empty);
			}
		} else if ("fi.ls".equals(cmd)) {
			// A fresh list per row, so each adapter keeps its own data while later rows are
			// fetched.
			filmList = new ArrayList();
			if (params != null && !params.containsKey("ec")) {
				ListValue data = params.getList("rs");
				if (data == null) {
					updateState(LoadState.Loaded);
				} else {
					int count = data.size();
					// A single entry with id 0 is treated like no films. In both empty cases, and
					// on an error reply, the row is still added below with an empty list.
					if (count == 0 || (count == 1 && data.getStruct(0).getLong("id") == 0)) {
						updateState(LoadState.Loaded);
					} else {
						for (int i = 0; i < count; i++) {
							filmList.add(ParseHelper.parseMusicItem(data.getStruct(i)));
						}
					}
				}
			} else {
				updateState(LoadState.Loaded);
			}
			View v = View.inflate(
					getApplicationContext(),
					R.layout.item_ebook_home_list, null);
			// The adapter also receives the category command and this row's position.
			FilmListAdapter adapter = new FilmListAdapter(this, filmList, catCommand, catePosition);

			ImageView icon = (ImageView) v.findViewById(R.id.imgIconCate);
			icon.setImageResource(R.drawable.icon_film);

			RelativeLayout layout = (RelativeLayout) v
					.findViewById(R.id.layoutTitle);
			// The title bar carries the category as its tag and the row index as its view id, so a
			// click listener can get both from the clicked view.
			layout.setTag(currentCate);
			layout.setId(catePosition);
			layout.setOnClickListener(new FilmCategoryClickListener(this));

			TextView text = (TextView) v.findViewById(R.id.tvCateName);
			// The row title is the category's url field.
			text.setText(currentCate.url);

			HorizontalListView list = (HorizontalListView) v
					.findViewById(R.id.list);
			// The horizontal list is tagged with the category id.
			list.setTag(currentCate.id);
			list.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			list.setOnItemClickListener(new FilmItemClickListener(this));

			list.setOnItemLongClickListener(new FilmItemLongClickListener(this));

			contentLayout.addView(v);

			rows.add(filmList);

			// Chains to the next category until the last one. With 3 categories, catePosition goes
			// 0, 1, 2, and the third reply sets Loaded, which hides the progress bar.
			if (catePosition < cateList.size() - 1) {
				catePosition++;
				currentCate = (TitleUrlItem) cateList.get(catePosition);
				cateId = (int) currentCate.id;
				requestData("fi.ls");
			} else {
				updateState(LoadState.Loaded);
			}
		}
	}

	/**
	 * Attached to the empty view only in the Empty state, so taps on the empty message reach
	 * FilmHomeRefreshClickListener.
	 */
	private final View.OnClickListener emptyClickListener = new FilmHomeRefreshClickListener(
			this);

	public static void setState(FilmHomeActivity activity, LoadState state) {
		activity.updateState(state);
	}

	private void updateState(LoadState state) {
		// Init hides both the content and the empty view and removes the tap handler. Loading and
		// MoreLoading only hide the empty view, so rows already shown stay visible while the next
		// row loads. A null state matches no branch and changes nothing.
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
			emptyView.setOnClickListener(emptyClickListener);
		}
	}
}
