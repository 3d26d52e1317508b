/*
 * Shows a paged list of VOD ("vod.cat") or news ("ns.ls") items, or a locally stored favourites
 * list. Its command joins the "cmd" argument with the key, so "vod.cat" and key "12" give
 * "vod.cat.12". onStart registers that name, plus the matching "vod.buy." name, with
 * NetworkManager, and onStop unregisters them. loadPage requests page pageIndex+1 and sets
 * loading. Replies arrive in handle and are posted to ContentListHandler, which appends items,
 * advances pageIndex and calls setState. The click listeners and RetryClickListener5 work directly
 * on the package-private fields.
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

public final class ContentListFragment extends BaseMenuFragment
{
    MediaListAdapter adapter;
    SherlockFragmentActivity activity;
    private Bundle arguments;
    String command;
    private TextView emptyView;
    private ProgressBar loadingBar;
    /**
     * Set once the last page has arrived; it makes loadPage return early and makes setState remove
     * the footer.
     */
    boolean endOfPages;
    private View footerView;
    private ProgressBar footerProgress;
    /**
     * Stays true until the first reply is handled, so onStart fetches the first page only until
     * then and not on every later start.
     */
    boolean firstLoad;
    /**
     * Index of the last page received, or -1 before any; requests ask for pageIndex+1, and -1
     * selects the full-screen Init and Empty states instead of the footer ones.
     */
    int pageIndex;
    boolean favoriteMode;
    /**
     * Blocks a second request until the reply comes back; set by loadPage and the buy listener,
     * cleared by the handler, onStop and retry.
     */
    boolean loading;
    private ListView listView;
    /**
     * The adapter and the application object share this list, so it is changed in place and
     * followed by notifyDataSetChanged.
     */
    ArrayList items;
    String key;
    private View rootView;
    int selectedIndex;
    VodItem selectedItem;
    VodFavoriteStore favorites;
    private final MessageHandlerBase responseHandler = new ContentListHandler(this);
    private final View.OnClickListener retryListener = new RetryClickListener5(this);
    private final AdapterView.OnItemClickListener itemClickListener = new ContentItemClickListener(this);
    private final AdapterView.OnItemLongClickListener itemLongClickListener = new ContentItemLongClickListener(this);
    private TextView footerText;

    public ContentListFragment()
    {
        command = "";
        pageIndex = -1;
        selectedIndex = -1;
        loading = false;
        endOfPages = false;
        firstLoad = true;
        key = "";
        favoriteMode = false;
    }

    @Override
    public final void handle(Request request)
    {
        super.handle(request);
        // Replies go over as message what 0 with the Request as obj, the only case
        // ContentListHandler acts on.
        if(sessionValid)
        {
            Message message = new Message();
            message.what = 0;
            message.obj = request;
            responseHandler.sendMessage(message);
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.frame_list, container, false);
        listView = (ListView)rootView.findViewById(android.R.id.list);
        emptyView = (TextView)rootView.findViewById(android.R.id.empty);
        loadingBar = (ProgressBar)rootView.findViewById(R.id.list_loading);
        // The adapter built in onActivityCreated wraps this same list, so it has to exist before
        // then.
        items = new ArrayList();
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        setRetainInstance(true);
        activity = sherlockActivity;
        arguments = getArguments();
        if(arguments != null)
        {
            command = arguments.getString("cmd");
            key = arguments.getString("key");
            // Falls back to the "id" argument when no "key" is given.
            if(AppUtils.isEmpty(key))
                key = arguments.getString("id");
            favoriteMode = arguments.getBoolean("key", false);
            // "vod.cat" plus "7" gives "vod.cat.7"; this full name is both the handler
            // registration key and the request name loadPage sends, and String.valueOf turns a
            // missing cmd into "null".
            command = (new StringBuilder(String.valueOf(command))).append(".").append(key).toString();
        }
        // Without an activity, none of the setup below runs, so the adapter and favourites store
        // stay null; onStop and onDestroy check for that.
        if(activity == null)
            return;
        favorites = new VodFavoriteStore(activity);
        listView.setVerticalFadingEdgeEnabled(false);
        adapter = new MediaListAdapter(activity, items, command, 0);
        // Only non-favourite lists get the "more" footer; otherwise footerText and footerProgress
        // stay null, which is why the Loaded state checks them.
        if(!favoriteMode)
        {
            footerView = activity.getLayoutInflater().inflate(R.layout.item_list_footer, null, false);
            footerText = (TextView)footerView.findViewById(R.id.item_list_footer_tv);
            footerProgress = (ProgressBar)footerView.findViewById(R.id.item_list_footer_pb);
            // The footer is added before setAdapter, which older ListView versions require.
            listView.addFooterView(footerView);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
    }

    /**
     * Replaces the list contents with the stored favourites and shows Loaded, or shows Empty when
     * none are stored; FavoriteToggleListener calls this to refresh after a removal.
     */
    final void showFavorites()
    {
        items.clear();
        ArrayList favoriteItems = favorites.getFavorites();
        if(favoriteItems.size() > 0)
        {
            for(int i = 0; i < favoriteItems.size(); i++)
                items.add((ListItem)favoriteItems.get(i));

            setState(LoadState.Loaded);
            adapter.notifyDataSetChanged();
            return;
        } else
        {
            setState(LoadState.Empty);
            return;
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        NetworkManager.instance.registerHandler(command, this);
        // The buy reply comes back under "vod.buy.<key>", so VOD lists also register for that
        // name.
        if(command.startsWith("vod.cat"))
        {
            String buyCommand = (new StringBuilder("vod.buy.")).append(key).toString();
            NetworkManager.instance.registerHandler(buyCommand, this);
        }
        // favorites is null when onActivityCreated returned early for lack of an activity.
        if(favorites != null)
            favorites.open();
        if(firstLoad && favoriteMode)
        {
            firstLoad = true;
            showFavorites();
            return;
        }
        // Later starts keep the items already shown instead of reloading from page 0.
        if(firstLoad && !favoriteMode)
            loadPage(command);
    }

    @Override
    public final void onStop()
    {
        super.onStop();
        NetworkManager.instance.unregisterListener(command);
        if(command.startsWith("vod.cat"))
        {
            String buyCommand = (new StringBuilder("vod.buy.")).append(key).toString();
            NetworkManager.instance.unregisterListener(buyCommand);
        }
        if(loading)
        {
            // A reply in flight is lost once stopped, so clear the pending state here.
            loading = false;
            activity.setSupportProgressBarIndeterminateVisibility(false);
            setState(LoadState.Loaded);
        }
        if(favorites != null)
            favorites.close();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        if(adapter != null)
            adapter.imageLoader.clearMemoryCache();
    }

    /**
     * Switches visibility between the list, the centre loading bar and the empty/retry view, and
     * sets the footer text. Init and Empty are the full-screen states for the first page, while
     * MoreLoading and MoreLoaded drive the footer for later pages. Every state other than Init and
     * Empty removes the footer once endOfPages is set.
     */
    void setState(LoadState state)
    {
        if(LoadState.Init.equals(state))
        {
            listView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            emptyView.setOnClickListener(null);
            loadingBar.setVisibility(View.VISIBLE);
        } else
        if(LoadState.MoreLoading.equals(state))
        {
            // MoreLoading and MoreLoaded use the footer views without null checks, so they assume
            // a non-favourite list, where the footer exists.
            footerText.setText(getString(R.string.msg_loading));
            footerProgress.setVisibility(View.VISIBLE);
            if(endOfPages && footerView != null && listView != null)
                listView.removeFooterView(footerView);
        } else
        if(LoadState.MoreLoaded.equals(state))
        {
            footerText.setText(getString(R.string.msg_more));
            footerProgress.setVisibility(View.GONE);
            loadingBar.setVisibility(View.INVISIBLE);
            if(endOfPages && footerView != null && listView != null)
                listView.removeFooterView(footerView);
        } else
        if(LoadState.Loading.equals(state))
        {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
            if(endOfPages && footerView != null && listView != null)
                listView.removeFooterView(footerView);
        } else
        if(LoadState.Loaded.equals(state))
        {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            loadingBar.setVisibility(View.INVISIBLE);
            if(footerText != null)
                footerText.setText(getString(R.string.msg_more));
            if(footerProgress != null)
                footerProgress.setVisibility(View.GONE);
            if(endOfPages && footerView != null && listView != null)
                listView.removeFooterView(footerView);
        } else
        if(LoadState.Empty.equals(state))
        {
            listView.setVisibility(View.INVISIBLE);
            loadingBar.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            // The empty view doubles as a retry button; Init removes the listener again.
            emptyView.setOnClickListener(retryListener);
            return;
        }
    }

    /**
     * Offline, it shows the connection dialog at most while sessionReady is false. Online, it
     * sends one request for the next page of a "vod.cat" or "ns.ls" command, and
     * ContentListHandler then processes the reply.
     */
    void loadPage(String cmd)
    {
        if(!NetworkManager.instance.isConnected()){
        	if(!MyApplication.sessionReady){
        		MyApplication.sessionReady = true;
        		DialogUtils.showInfoDialogWithReset(activity, getString(R.string.msg_caption), getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
        	}
            // Only a list with no pages yet switches to Empty; pages already shown stay visible.
            if(pageIndex == -1)
                setState(LoadState.Empty);
        } else
        {
            // Calls made while a request is pending or after the final page are dropped.
            if(loading || endOfPages)
                return;
            Command request = null;
            if(cmd.startsWith("vod.cat"))
            {
                // VOD categories send cid as an integer parsed from key, while news sends key as a
                // string; a non-numeric key makes parseInt throw NumberFormatException.
                int categoryId = Integer.parseInt(key);
                // The page size is 10 and pi is the next page, so with pageIndex -1 this asks for
                // page 0.
                ValueMap args = ValueMap.newBuilder(3).put("cid", categoryId).put("ps", 10).put("pi", pageIndex + 1).build();
                request = CommandFactory.createExtensionCommand(cmd, args);
            } else
            if(cmd.startsWith("ns.ls"))
            {
                ValueMap args = ValueMap.newBuilder(3).put("cid", key).put("ps", 10).put("pi", pageIndex + 1).build();
                request = CommandFactory.createExtensionCommand(cmd, args);
            }
            // A command with neither prefix builds no request and returns without changing state.
            if(request != null)
            {
                loading = true;
                // The first page shows the full-screen loading state; later pages show the footer
                // spinner.
                if(pageIndex == -1)
                    setState(LoadState.Init);
                else
                    setState(LoadState.MoreLoading);
                NetworkManager.instance.sendCommand(request);
                return;
            }
        }
    }

}
