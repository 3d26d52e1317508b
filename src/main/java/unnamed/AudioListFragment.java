/*
 * Builds an audio listing in two stages. An "au.cat" request fetches the categories for the
 * current type, then one "au.ls" request per category is sent in list order, and each reply adds a
 * titled list section to contentLayout. Replies reach handle(), which queues them to
 * AudioListHandler; that handler calls handleResponse, which parses each reply and chains the next
 * request. The loading flag allows only one outstanding request, and handler registration lasts
 * from onResume to onPause. showState switches between the content, the loading bar and a tappable
 * empty view that restarts through AudioListRetryListener.
 */
package unnamed;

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
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.widget.ExpandableHeightListView;

import java.util.ArrayList;

public final class AudioListFragment extends BaseMenuFragment {

	/**
	 * Receives one itemList per "au.ls" reply, in category order, including empty ones.
	 */
	@SuppressWarnings("unchecked")
	ArrayList loadedLists;

	@SuppressWarnings("unchecked")
	ArrayList itemList;

	@SuppressWarnings("unchecked")
	ArrayList categoryList;


	/**
	 * Sent as "cid". It is taken from the current category's title field, while that category's
	 * url field is shown as the section heading.
	 */
	String categoryId;
	AudioItem currentAudio;
	/**
	 * True until the first reply is handled. While it holds, onResume sends "au.cat", and onPause
	 * uses it to tell a pending category request from a list request.
	 */
	boolean firstLoad;
	/**
	 * Set when a request is sent, and cleared by every reply, by onPause and by the retry
	 * listener. While it is set, requestData only shows a busy toast.
	 */
	boolean loading;
	private boolean listPending;
	/**
	 * Position in categoryList whose list is being fetched. It also becomes the section header's
	 * view id and is handed to the adapter.
	 */
	int categoryIndex;

	TitleUrlItem currentCategory;

	private View rootView;
	LinearLayout contentLayout;
	private ProgressBar loadingBar;
	private TextView emptyView;

	@SuppressWarnings("unchecked")
	public AudioListFragment() {
		super();
		// Defaults are "au.cat" and type 1; arguments read in onActivityCreated() can replace them.
		this.loadedLists = new ArrayList();
		this.firstLoad = true;
		this.categoryIndex = 0;
		this.currentCategory = null;
		this.command = "au.cat";
		this.type = 1;
		this.categoryId = "";
		this.handler = new AudioListHandler(this);
		this.emptyClickListener = new AudioListRetryListener(this);
	}

	private Bundle args;

	String command;
	int type;
	private final View.OnClickListener emptyClickListener;
	private final MessageHandlerBase handler;

	SherlockFragmentActivity activity;
	AudioFavoriteDao receiverHelper;

	
	@Override
	@SuppressWarnings("unchecked")
	public final void handle(Request request) {
		super.handle(request);
		String name = request.getName();
		if ("au.cat".equals(name) || "au.ls".equals(name)) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = request;
			this.handler.sendMessage(msg);
		}
	}

	@SuppressWarnings("unchecked")
	final void requestData(String cmd) {
		if (!NetworkManager.instance.isConnected()) {
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(this.activity, getString(R.string.msg_caption), getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
			}
			if ("au.cat".equals(cmd)) {
				showState(LoadState.Empty);
			}
		} else if (this.loading) {
			DialogUtils.showToast(this.activity, getString(R.string.msg_loading_data));
		} else {
			Command request = null;
			if ("au.cat".equals(cmd)) {
				// The builder size matches the entries: one for "au.cat", and four for "au.ls"
				// with fixed ps 3 and pi 1.
				request = CommandFactory.createExtensionCommand(cmd, ValueMap.newBuilder(1).put("ty", this.type).build());
			} else if ("au.ls".equals(cmd)) {
				request = CommandFactory.createExtensionCommand(cmd, ValueMap.newBuilder(4).put("cid", this.categoryId).put("ps", 3).put("pi", 1).put("ty", this.type).build());
			}
			// Any other command builds nothing, so loading stays false and the view state is
			// unchanged.
			if (request != null) {
				this.loading = true;
				showState(LoadState.Loading);
				NetworkManager.instance.sendCommand(request);
			}
		}
	}

	@SuppressWarnings("unchecked")
    final void handleResponse(String name, ValueMap params) {
        int i = 0;
        this.firstLoad = false;
        // Cleared before any chained requestData call below, which would otherwise be refused as
        // busy.
        this.loading = false;
        if ("au.cat".equals(name)) {
            if (params == null || params.containsKey("ec")) {
                showState(LoadState.Empty);
            } else {
                ListValue rs = params.getList("rs");
                int cnt = rs.size();
                if (cnt == 0) {
                    showState(LoadState.Empty);
                    return;
                }
                this.categoryList = new ArrayList();
                while (i < cnt) {
                    this.categoryList.add(ParseHelper.parseListItem(rs.getStruct(i), this.type, "cid"));
                    i++;
                }
                // categoryIndex is 0 here on first load and after a retry, so the first category
                // is fetched first. If the parsed category is null, the method ends with Loaded
                // and sends no list requests.
                this.currentCategory = (TitleUrlItem) this.categoryList.get(this.categoryIndex);
                if (this.currentCategory != null) {
                    this.categoryId = this.currentCategory.title;
                    requestData("au.ls");
                    return;
                }
                showState(LoadState.Loaded);
            }
        } else if ("au.ls".equals(name)) {
            this.itemList = new ArrayList();
            // An error reply ("ec" present) or null params still falls through to the code below,
            // so the chain moves on to the next category instead of stopping.
            if (params == null || params.containsKey("ec")) {
                showState(LoadState.Loaded);
            } else {
                ListValue rs = params.getList("rs");
                int cnt = rs.size();
                // A reply holding just one entry with an empty "id" counts as no items, so no
                // section is added.
                if (cnt == 0 || (cnt == 1 && AppUtils.isEmpty(rs.getStruct(0).getString("id")))) {
                    showState(LoadState.Loaded);
                } else {
                    this.itemList = new ArrayList();
                    while (i < cnt) {
                        this.itemList.add(ParseHelper.parseSubscriptionItem(rs.getStruct(i), this.type));
                        i++;
                    }
                    if (!(this.itemList == null || this.currentCategory == null)) {
                        View layoutList = View.inflate(this.activity.getApplicationContext(), R.layout.item_relax_list_home, null);
                        RelativeLayout layoutTitle = (RelativeLayout) layoutList.findViewById(R.id.layoutTitle);
                        layoutTitle.setId(this.categoryIndex);
                        TextView gridViewTitle = (TextView) layoutList.findViewById(R.id.tvCateName);
                        ExpandableHeightListView gridView = (ExpandableHeightListView) layoutList.findViewById(R.id.list);
                        layoutTitle.setOnClickListener(new ItemPlayClickListener(this));
                        gridViewTitle.setText(this.currentCategory.url);
                        AudioListAdapter adapter = new AudioListAdapter(this.activity, this.itemList, "au", this.categoryIndex);
                        gridView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        gridView.setOnItemClickListener(new ListItemClickListener(this));
                        gridView.setOnItemLongClickListener(new ListItemLongClickListener(this));
                        gridView.setExpanded(true);
                        contentLayout.addView(layoutList);
                    }
                }
            }

            // Example with categories A, B and C: the "au.cat" reply requests A at index 0. A's
            // reply moves to index 1 and requests B, and B's moves to index 2 and requests C. At
            // C, index 2 equals size minus 1, so Loaded is shown and loadedLists holds three
            // entries.
            this.loadedLists.add(this.itemList);
            if (this.categoryList != null && this.categoryIndex < this.categoryList.size() - 1) {
                this.categoryIndex++;
                this.currentCategory = (TitleUrlItem) this.categoryList.get(this.categoryIndex);
                this.categoryId = this.currentCategory.title;
                requestData("au.ls");
                return;
            }
            showState(LoadState.Loaded);
        }
    }

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.frame_scroll, container, false);
		this.contentLayout = (LinearLayout) this.rootView.findViewById(R.id.frame_root_content);
		this.emptyView = (TextView) this.rootView.findViewById(android.R.id.empty);
		this.loadingBar = (ProgressBar) this.rootView.findViewById(R.id.list_loading);
		return this.rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A retained instance keeps the fetched lists, categoryIndex and flags when the activity
		// is recreated.
		setRetainInstance(true);
		// sherlockActivity is set in onAttach, before this runs; every later request uses activity.
		this.activity = this.sherlockActivity;
		this.args = getArguments();
		// Without arguments receiverHelper stays null, so onResume and onPause skip its open and
		// close.
		if (this.args != null) {
			this.command = this.args.getString("cmd");
			this.type = this.args.getInt("ty");
			this.receiverHelper = new AudioFavoriteDao(this.activity);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Replies are received only between onResume() and onPause(); onPause() undoes both registrations.
		NetworkManager.instance.registerHandler("au.cat", this);
		NetworkManager.instance.registerHandler("au.ls", this);
		if (this.receiverHelper != null) {
			this.receiverHelper.open();
		}
		if (this.firstLoad) {
			requestData("au.cat");
		} else if (this.listPending) {
			this.listPending = false;
			requestData("au.ls");
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		NetworkManager.instance.unregisterListener("au.cat");
		NetworkManager.instance.unregisterListener("au.ls");
		// A reply still on its way is no longer received, so its request is sent again on resume.
		this.listPending = this.loading && !this.firstLoad;
		// Cleared so the resend in onResume is not refused as busy. A pause during the category
		// request leaves listPending false, and firstLoad then makes onResume send "au.cat" again.
		this.loading = false;
		if (this.receiverHelper != null) {
			this.receiverHelper.close();
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Loading and MoreLoading leave contentLayout as it is, so sections already added stay visible
	 * while the next category loads. Only Empty attaches the retry listener, and only Init removes
	 * it.
	 */
	final void showState(LoadState state) {
        if (LoadState.Init.equals(state)) {
            this.contentLayout.setVisibility(View.INVISIBLE);
            this.emptyView.setVisibility(View.INVISIBLE);
            this.emptyView.setOnClickListener(null);
            this.loadingBar.setVisibility(View.VISIBLE);
        } else if (LoadState.MoreLoading.equals(state)) {
            this.emptyView.setVisibility(View.INVISIBLE);
            this.loadingBar.setVisibility(View.VISIBLE);
        } else if (LoadState.Loading.equals(state)) {
            this.emptyView.setVisibility(View.INVISIBLE);
            this.loadingBar.setVisibility(View.VISIBLE);
        } else if (LoadState.Loaded.equals(state)) {
            this.contentLayout.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.INVISIBLE);
            this.loadingBar.setVisibility(View.INVISIBLE);
        } else if (LoadState.Empty.equals(state)) {
            this.contentLayout.setVisibility(View.INVISIBLE);
            this.loadingBar.setVisibility(View.INVISIBLE);
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setOnClickListener(this.emptyClickListener);
        }
    }
}
