/*
 * Shows video categories as stacked rows of horizontally scrolling lists, loaded one request at a
 * time. On resume it registers for "vod.cats", "vod.cat" and "vod.buy" and, while needsLoad is
 * set, sends the intent's command; a "vod.cats" reply builds the category list and starts a chain
 * of "vod.cat" requests that advances categoryIndex until the last category. The requesting flag
 * keeps one request in flight, and applyViewState switches between the content, an empty view with
 * retry, and a loading bar. A "vod.buy" reply either toasts an error or starts a download of
 * selectedVideo.
 */
package com.belrotro.vinabox;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;

import java.util.ArrayList;

import unnamed.CommandFactory;
import unnamed.ValueMap;
import unnamed.Request;
import unnamed.NetworkManager;
import unnamed.ParseHelper;
import unnamed.ListValue;
import unnamed.LoadState;
import unnamed.MessageHandlerBase;
import unnamed.OpenVodTabOneListener;
import unnamed.OpenVodTabZeroListener;
import unnamed.TitleUrlItem;
import unnamed.MediaListAdapter;
import unnamed.AppUtils;
import unnamed.VideoHomeCategoryClickListener;
import unnamed.VideoHomeHandler;
import unnamed.VideoHomeItemClickListener;
import unnamed.VideoHomeItemLongClickListener;
import unnamed.VideoHomeRefreshListener;
import unnamed.VodItem;
import unnamed.VodFavoriteStore;
import unnamed.DialogUtils;

public class VideoHomeActivity extends NattyActivity {
	private VodFavoriteStore favoriteStore;
	private LinearLayout contentLayout;
	/**
	 * Gets one entry per "vod.cat" reply, even an empty list, so in an uninterrupted load entry i
	 * is category i's videos.
	 */
	public ArrayList loadedLists = new ArrayList();
	private ArrayList categories;
	private TitleUrlItem currentCategory;
	private int categoryIndex = 0;
	/**
	 * The default "vod.cats" is replaced in onCreate by the intent's "cmd" extra.
	 */
	private String currentCid = "", command = "vod.cats";
	/**
	 * True from sending a request until handleResponse or onPause clears it; requestData sends
	 * nothing while it is set.
	 */
	public boolean requesting = false;
	private TextView emptyView;
	private ProgressBar loadingBar;
	private Button favoriteButton, downloadedButton;
	private VodItem selectedVideo;
	private ArrayList videos;
	/**
	 * Decides whether onResume starts a request; cleared by the first reply and set again by
	 * onPause only when a list load was cut short.
	 */
	private boolean needsLoad = true;
	private final MessageHandlerBase handler = new VideoHomeHandler(this);
	/**
	 * Attached to the empty view only in the Empty state, and removed again by Init.
	 */
	private final View.OnClickListener retryListener = new VideoHomeRefreshListener(this);

	public static ArrayList getCategories(VideoHomeActivity activity) {
		return activity.categories;
	}

	public static VodFavoriteStore getFavoriteStore(VideoHomeActivity activity) {
		return activity.favoriteStore;
	}

	public static void resetCategoryIndex(VideoHomeActivity activity) {
		activity.categoryIndex = 0;
	}

	public static void disableAutoLoad(VideoHomeActivity activity) {
		activity.needsLoad = false;
	}

	public static void clearRequesting(VideoHomeActivity activity) {
		activity.requesting = false;
	}


	public static boolean isRequesting(VideoHomeActivity activity) {
		return activity.requesting;
	}

	public static void setSelectedVideo(VideoHomeActivity activity, VodItem selectedVideo) {
		activity.selectedVideo = selectedVideo;
	}

	public static VodItem getSelectedVideo(VideoHomeActivity activity) {
		return activity.selectedVideo;
	}

	public static String getCommand(VideoHomeActivity activity) {
		return activity.command;
	}

	@Override
	public final void handle(final Request apiResp) {
		super.handle(apiResp);
		final String cmd = apiResp.getName();
		// Only these three replies are posted to the handler, as a Message with what 0 and the
		// response as obj; any other name is left to the superclass.
		if ("vod.cats".equals(cmd) || "vod.cat".equals(cmd) || "vod.buy".equals(cmd)) {
			Message m = new Message();
			m.what = 0;
			m.obj = apiResp;
			handler.sendMessage(m);
		}

	}

	public static void requestByCommand(VideoHomeActivity activity, String cmd) {
		activity.requestData(cmd);
	}

	private void requestData(String cmd) {
		if (!NetworkManager.instance.isConnected()) {
			// MyApplication.sessionReady is static and set before the dialog, so the connection
			// failure dialog appears only while it is still false.
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(VideoHomeActivity.this, getString(R.string.msg_caption), getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
			}
			// Only the category request shows the empty view here; a failed "vod.cat" leaves the
			// current view as it is.
			if ("vod.cats".equals(cmd))
				applyViewState(LoadState.Empty);
		} else if (!requesting) {
			// Any command other than the two below leaves req null, so nothing is sent and neither
			// requesting nor the view changes; a null command from the intent ends the same way.
			Request req = null;
			if ("vod.cats".equals(cmd)) {
				req = CommandFactory.createExtensionCommand(cmd, null);
			} else if ("vod.cat".equals(cmd)) {
				// currentCid holds String.valueOf of the category id, so parsing it back gives
				// that id; ps and pi are always 12 and 0.
				req = CommandFactory.createExtensionCommand(cmd, ValueMap.newBuilder(3).put("cid", Integer.parseInt(currentCid)).put("ps", 12).put("pi", 0).build());
			}
			if (req != null) {
				requesting = true;
				applyViewState(LoadState.Loading);
				NetworkManager.instance.sendCommand(req);
			}
		}
	}

	public static void handleResponse(VideoHomeActivity activity, final String cmd, final ValueMap params) {
		// Both flags are cleared before the branches because the chained requestData calls below
		// would otherwise be blocked by requesting.
		activity.needsLoad = false;
		activity.requesting = false;
		if ("vod.cats".equals(cmd)) {
			if (params.containsKey("ec")) {
				activity.applyViewState(LoadState.Empty);
			} else {
				final ListValue resArray = params.getList("rs");
				final int SIZE = resArray.size();
				if (SIZE != 0) {
					activity.categories = new ArrayList();
					for (int i = 0; i < SIZE; ++i)
						activity.categories.add(ParseHelper.parseListItem(resArray.getStruct(i), 32, "cid"));
					// categoryIndex is usually 0, but after a pause mid-load it keeps the index
					// reached, so a reload of 5 categories paused at index 2 starts again with
					// categories.get(2).
					activity.currentCategory = (TitleUrlItem) activity.categories.get(activity.categoryIndex);
					activity.currentCid = String.valueOf(activity.currentCategory.id);
					// Send request for items.
					activity.requestData("vod.cat");
				} else {
					activity.applyViewState(LoadState.Empty);
				}
			}

		} else if ("vod.cat".equals(cmd)) {
			// A fresh list on every reply, so an error reply still appends an empty list to
			// loadedLists below.
			activity.videos = new ArrayList();

			if (params.containsKey("ec")) {
				activity.applyViewState(LoadState.Loaded);
			} else {
				final ListValue resArray = params.getList("rs");
				final int SIZE = resArray.size();
				if (SIZE != 0) {
					for (int i = 0; i < SIZE; ++i)
						activity.videos.add(ParseHelper.parseBannerItem(resArray.getStruct(i)));
					if (null != activity.videos) {
						// Keep the key of the first video
						final VodItem firstVideo = (VodItem) activity.videos.get(0);
						if (null != firstVideo)
							AppUtils.getApp(activity.getApplicationContext()).currentKey = firstVideo.price;
					}
					
					// Add category title
					final TitleUrlItem cateInfo = activity.currentCategory;

					// Add item layout.
					View itemView = View.inflate(activity.getApplicationContext(), R.layout.item_news_home_list, null);
					// The adapter gets the row's own videos plus categoryIndex, which is the
					// position of this category at the time of the reply.
					MediaListAdapter adapter = new MediaListAdapter(activity, activity.videos, activity.command, activity.categoryIndex);
					RelativeLayout titleLayout = (RelativeLayout) itemView.findViewById(R.id.layoutTitle);
					titleLayout.setTag(cateInfo);
					// The title view carries the category as its tag and its index as its id, so
					// its click listener gets both from the clicked view.
					titleLayout.setId(activity.categoryIndex);
					titleLayout.setOnClickListener(new VideoHomeCategoryClickListener(activity));
					((TextView) itemView.findViewById(R.id.tvCateName)).setText(cateInfo.url);
					HorizontalListView listView = (HorizontalListView) itemView.findViewById(R.id.list);
					// The row's label shows cateInfo.url, while the list's tag holds
					// cateInfo.title.
					listView.setTag(cateInfo.title);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					listView.setOnItemClickListener(new VideoHomeItemClickListener(activity));
					listView.setOnItemLongClickListener(new VideoHomeItemLongClickListener(activity));
					activity.contentLayout.addView(itemView);
				} else {
					activity.applyViewState(LoadState.Loaded);
				}
			}

			//truyen list vao
			activity.loadedLists.add(activity.videos);

			// With 3 categories, replies at index 0 and 1 request the next category; at index 2
			// the test 2 < 2 fails and the screen switches to Loaded.
			if (activity.categoryIndex < activity.categories.size() - 1) {
				// Perform next scheduled request
				++activity.categoryIndex;
				activity.currentCategory = (TitleUrlItem) activity.categories.get(activity.categoryIndex);
				activity.currentCid = String.valueOf(activity.currentCategory.id);
				activity.requestData("vod.cat");
			} else {
				activity.applyViewState(LoadState.Loaded);

			}
		} else if ("vod.buy".equals(cmd)) {
			// The purchase reply only hides the title-bar indicator; the list's loading bar is not
			// touched.
			activity.setSupportProgressBarIndeterminateVisibility(false);
			String msg = null;
			if (params.containsKey("ec")) {
				msg = params.getString("em");
				if (AppUtils.isEmpty(msg))
					msg = activity.getString(R.string.msg_request_error);
				DialogUtils.showToast(activity.getApplicationContext(), msg);
			} else {
				// Uses the video stored through setSelectedVideo for the download's id, title and
				// URL.
				activity.startService(AppUtils.downloadIntent(activity.getApplicationContext(), activity.selectedVideo.id, activity.selectedVideo.title, "", activity.selectedVideo.downloadUrl));
			}
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before content is set, so this precedes
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_home);
		setTitle(R.string.title_vmg_video);

		setSupportProgressBarIndeterminateVisibility(false);
		contentLayout = (LinearLayout) findViewById(R.id.frame_root_content);
		emptyView = (TextView) findViewById(android.R.id.empty);
		loadingBar = (ProgressBar) findViewById(R.id.list_loading);
		favoriteButton = (Button) findViewById(R.id.btn_favorite);
		downloadedButton = (Button) findViewById(R.id.btn_downloaded);
		// No request is sent here; onResume sends this command because needsLoad starts as true.
		command = getIntent().getStringExtra("cmd");
		favoriteStore = new VodFavoriteStore(this);
		downloadedButton.setOnClickListener(new OpenVodTabOneListener(this));
		favoriteButton.setOnClickListener(new OpenVodTabZeroListener(this));

	}


	@Override
	public void onResume() {
		super.onResume();
		// Registration in onResume is paired with unregistration in onPause, so replies are routed
		// here only while the activity is in the foreground.
		NetworkManager.instance.registerHandler("vod.cats", this);
		NetworkManager.instance.registerHandler("vod.cat", this);
		NetworkManager.instance.registerHandler("vod.buy", this);
		if (favoriteStore != null)
			favoriteStore.open();

		// needsLoad stays true until the first response, and is set again when a pause interrupts
		// loading, so a resume before then sends the request again. The requesting flag blocks a
		// duplicate.
		if (needsLoad) {
			requestData(command);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		NetworkManager.instance.unregisterListener("vod.cats");
		NetworkManager.instance.unregisterListener("vod.cat");
		NetworkManager.instance.unregisterListener("vod.buy");
		if (requesting) {
			requesting = false;
			setSupportProgressBarIndeterminateVisibility(false);
			// only a list request leaves loadingBar shown; resume then goes on from categoryIndex
			needsLoad = loadingBar.getVisibility() == View.VISIBLE;
		}
		if (favoriteStore != null)
			favoriteStore.close();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public static void setViewState(VideoHomeActivity activity, final LoadState state) {
		activity.applyViewState(state);
	}

	/**
	 * Loading and MoreLoading leave contentLayout untouched, so rows added so far stay visible
	 * while the next one loads; every branch also hides the title-bar progress indicator.
	 */
	private void applyViewState(final LoadState state) {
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
			emptyView.setOnClickListener(retryListener);
			setSupportProgressBarIndeterminateVisibility(false);
		}
	}
}
