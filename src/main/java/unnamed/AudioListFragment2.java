/*
 * Shows a paged list of audio items, either fetched from the server with the "au.ls" or "au.find"
 * commands or read from the local favorite store when the command starts with "au.fa".
 * onActivityCreated reads cmd, key (falling back to id) and ty from the arguments and wires up the
 * adapter, the footer and the listeners. onResume registers the fragment for replies to its
 * command and starts the first load, and onPause unregisters it and closes the store. Replies go
 * from handle to FragmentHandler as message 0; the handler appends rows and moves the paging
 * state. The page, loading, endReached and items fields are shared with the handler, click and
 * retry classes, and showState chooses which of list, spinner, footer and empty view is visible.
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

public final class AudioListFragment2 extends BaseMenuFragment {
    SherlockFragmentActivity activity;
    private ListView listView;
    private ProgressBar loadingView;
    private TextView emptyView;
    private View rootView;
    private Bundle arguments;

    /**
     * Created in onCreateView and handed to the adapter, so rows that the handler or
     * reloadFavorites add show up after notifyDataSetChanged.
     */
    ArrayList items;
    AudioListAdapter adapter;
    private View footerView;
    private TextView footerText;
    private ProgressBar footerProgress;
    AudioFavoriteDao favoriteStore;

    public String command = "";
    public String key = "";
    /**
     * Is -1 until the first reply arrives, then the zero-based index of the last page loaded;
     * requests ask for page + 2 as "pi", so the first request sends 1 and the one after the first
     * reply sends 2.
     */
    int page = -1;
    /**
     * Value of the "ty" argument; it is sent with each request, filters favorites, is given to
     * parsed items and is passed to the player.
     */
    int type = 1;
    /**
     * True while a request is in flight. It blocks new requests and list clicks until the handler
     * or onPause clears it.
     */
    boolean loading = false;
    /**
     * Set by the handler once the server's page count is reached; it stops loadPage from sending
     * and makes showState drop the footer, and only RetryClickListener clears it.
     */
    boolean endReached = false;
    /**
     * Lets onResume start a load only until the first reply arrives, because the handler clears it
     * and returning to the fragment then does not refetch.
     */
    boolean autoLoad = true;
    /**
     * Set when favorites are shown; the long-press dialog then deletes instead of adding.
     */
    boolean offlineMode = false;
    /**
     * Item chosen by the last long-press; FragmentFavoriteConfirmListener reads it when the dialog
     * is confirmed.
     */
    AudioItem longPressedItem;
    private final MessageHandlerBase handler = new FragmentHandler(this);

    private final View.OnClickListener retryListener = new RetryClickListener(this);

    private final AdapterView.OnItemClickListener itemClickListener = new FragmentItemClickListener(this);

    private final AdapterView.OnItemLongClickListener itemLongClickListener = new FragmentItemLongClickListener(this);

    @Override
    public final void handle(final Request request) {
        super.handle(request);
        if (sessionValid) {
            final String name = request.getName();
            if (command.equals(name)) {
                final Message msg = new Message();
                msg.what = 0;
                msg.obj = request;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Without a connection it shows the failure dialog only once, guarded by
     * MyApplication.sessionReady, and switches to the empty view only if nothing has loaded yet.
     * With a connection it sends nothing while a request is pending or after the last page.
     * Otherwise it asks for 10 items of page page + 2. A command other than au.ls or au.find
     * builds no request and leaves loading false.
     */
    void loadPage(final String cmd) {
        if (!NetworkManager.instance.isConnected()) {
            if (!MyApplication.sessionReady) {
                MyApplication.sessionReady = true;
                DialogUtils.showInfoDialogWithReset(activity, getString(R.string.msg_caption), getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
            }
            if (page == -1) {
                showState(LoadState.Empty);
            }
        } else if (!loading && !endReached) {
            Command loadCmd = null;
            if ("au.ls".equals(cmd)) {
                loadCmd = CommandFactory.createExtensionCommand(
                        cmd,
                        ValueMap.newBuilder(4).put("ty", type).put("cid", key).put("ps", 10).put("pi", page + 2)
                                .build());
            } else if ("au.find".equals(cmd)) {
                loadCmd = CommandFactory.createExtensionCommand(
                        cmd,
                        ValueMap.newBuilder(4).put("ty", type).put("key", key).put("ps", 10).put("pi", page + 2).build());
            }
            if (loadCmd != null) {
                // Set before sending, so taps and repeat calls are ignored until the handler or
                // onPause clears it.
                loading = true;
                // The first page covers the view with the spinner; later pages only change the
                // footer.
                if (page == -1) {
                    showState(LoadState.Init);
                } else {
                    showState(LoadState.MoreLoading);
                }
                NetworkManager.instance.sendCommand(loadCmd);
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
        emptyView = (TextView) rootView.findViewById(android.R.id.empty);
        loadingView = (ProgressBar) rootView.findViewById(R.id.list_loading);
        items = new ArrayList();
        return rootView;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the fragment instance across configuration changes, so the paging fields survive.
        setRetainInstance(true);
        activity = sherlockActivity;
        arguments = getArguments();
        // If the activity or the arguments are missing, no adapter or listeners are set and
        // command stays "".
        if (activity != null) {
            if (arguments != null) {
                listView.setVerticalFadingEdgeEnabled(false);
                favoriteStore = new AudioFavoriteDao(activity);
                command = arguments.getString("cmd");
                key = arguments.getString("key");
                if (AppUtils.isEmpty(key)) {
                    key = arguments.getString("id");
                }
                type = arguments.getInt("ty");
                // Favorite lists are local and have no "more" footer
                if (!command.startsWith("au.fa")) {
                    footerView = activity.getLayoutInflater().inflate(R.layout.item_list_footer, null, false);
                    footerText = (TextView) footerView.findViewById(R.id.item_list_footer_tv);
                    footerProgress = (ProgressBar) footerView.findViewById(R.id.item_list_footer_pb);
                    // The footer takes the position right after the items, items.size(), which
                    // both item listeners treat as "load more"; it is added before setAdapter, as
                    // older ListView versions require.
                    listView.addFooterView(footerView);
                }
                adapter = new AudioListAdapter(activity, items, command, 0);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(itemClickListener);
                listView.setOnItemLongClickListener(itemLongClickListener);
            }
        }
    }

    /**
     * Rebuilds items from the store, keeping only entries whose type equals this fragment's type:
     * with 5 favorites of which 2 have type 1, a type-1 list shows 2 rows and the empty view
     * appears if none match. onResume opens the store just before calling it.
     */
    final void reloadFavorites() {
        offlineMode = true;
        items.clear();

        ArrayList favorites = favoriteStore.getFavorites();

        if (favorites.size() > 0) {
            for (int i = 0; i < favorites.size(); i++) {
                final AudioItem item = (AudioItem) favorites.get(i);
                if (item.type == type) {
                    items.add(item);
                }
            }
            showState(items.size() > 0 ? LoadState.Loaded : LoadState.Empty);
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
            showState(LoadState.Empty);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registration is keyed by command, the same name that handle filters on.
        NetworkManager.instance.registerHandler(command, this);
        if (favoriteStore != null) {
            favoriteStore.open();
        }
        // Favorites are re-read on each resume, so the list reflects the store each time it is
        // shown; remote lists load only while autoLoad is still set.
        if (command.startsWith("au.fa")) {
            reloadFavorites();
        } else if (autoLoad && (command.startsWith("au.ls") || command.startsWith(
                "au.find"))) {
            loadPage(command);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        NetworkManager.instance.unregisterListener(command);
        // A reply to a request still in flight is not delivered now, so allow it to be sent again.
        loading = false;
        if (favoriteStore != null) {
            favoriteStore.close();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Init hides the list and the empty view behind the spinner; MoreLoading and MoreLoaded change
     * only the footer; Loaded shows the list; Empty shows the empty view as a retry target. In the
     * loading and loaded states the footer is removed once endReached is set.
     */
    void showState(final LoadState state) {
        if (LoadState.Init.equals(state)) {
            listView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            emptyView.setOnClickListener(null);
            loadingView.setVisibility(View.VISIBLE);
        } else if (LoadState.MoreLoading.equals(state)) {
            footerText.setText(getString(R.string.msg_loading));
            footerProgress.setVisibility(View.VISIBLE);
            if (endReached && footerView != null && listView != null) {
                listView.removeFooterView(footerView);
            }
        } else if (LoadState.MoreLoaded.equals(state)) {
            footerText.setText(getString(R.string.msg_more));
            footerProgress.setVisibility(View.GONE);
            if (endReached && footerView != null && listView != null) {
                listView.removeFooterView(footerView);
            }
        } else if (LoadState.Loaded.equals(state)) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            if (footerText != null) {
                footerText.setText(getString(R.string.msg_more));
            }
            if (footerProgress != null) {
                footerProgress.setVisibility(View.GONE);
            }
            if (endReached && footerView != null && listView != null) {
                listView.removeFooterView(footerView);
            }
        } else if (LoadState.Empty.equals(state)) {
            listView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            // Tapping the empty view runs RetryClickListener, which resets paging and loads again.
            emptyView.setOnClickListener(retryListener);
        }
    }
}
