/*
 * Shows a list whose content depends on the "cmd" argument. onActivityCreated reads the arguments,
 * picks a navigator for taps, adds a footer for the paged commands "rbt.sg" and "au.sg", and
 * builds a fixed list for "lookup" and "wt". onResume registers this fragment under the command
 * name and calls requestPage while nothing has loaded. handle passes matching replies through
 * ResponseHandler to handleResponse, which fills the items list shared with the adapter and calls
 * showState. The loading flag lets only one request be in flight across requestPage, request and
 * onPause. Service rows go through a status query, a confirm dialog and a register or unregister
 * request.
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

public final class ServiceListFragment extends BaseMenuFragment {
	/**
	 * Set from the "cmd" argument; it picks the request parameters, the reply parsing, the
	 * navigator and the footer, and it is the name this fragment registers under.
	 */
	String command = "";
	
	/**
	 * -1 means no page has arrived yet; each paged reply raises it by one. The next page number
	 * sent is currentPage + 1 for "rbt.sg" (first request sends pi 0) and currentPage + 2 for
	 * "au.sg" (first request sends pi 1).
	 */
	int currentPage = -1;
	/**
	 * Index of the last tapped row; handleResponse uses it to find the ServiceItem for an "s2.st"
	 * reply.
	 */
	int selectedPosition = -1;
	/**
	 * Taken from the "ty" argument; it is sent as "ty" for the "au" commands and copied into an
	 * item's id when an "au" row is tapped.
	 */
	int type = 1;

	/**
	 * While set, requestPage and request return without sending.
	 */
	boolean loading = false;
	/**
	 * Set when the reply's total page count is reached; it stops requestPage and makes showState
	 * remove the footer. Only RefreshClickListener clears it.
	 */
	boolean lastPage = false;
	/**
	 * Cleared by the first reply of any kind, or once a local list is built, so onResume() stops
	 * re-requesting on later resumes.
	 */
	boolean needsLoad = true;
	/**
	 * Becomes true on the first service tap; unregisterListeners checks it before removing the
	 * "s2" handler.
	 */
	boolean subscribedToVas = false;

	/**
	 * Comes from the "key" argument, or from "id" when that is empty. It is sent as "cid" for
	 * "rel.cat" and "ho.cat", and passed to helper.open for commands with no other mapping.
	 */
	String key = "";

	ItemNavigator helper = null;

	/**
	 * The same list object is given to the adapter, so the adapter shows every clear or add once
	 * notifyDataSetChanged is called. Rows may be ServiceItem, ListItem or TitleUrlItem, so
	 * readers cast by command.
	 */
	ArrayList items;
	HomeGridAdapter adapter;

	SherlockFragmentActivity activity;

	private View rootView;
	private ListView listView;
	private TextView emptyView;
	private View footerView;

	private TextView footerText;
	private ProgressBar footerProgress;
	private ProgressBar loadingView;

	/**
	 * The listeners keep a reference to this fragment and change its fields directly.
	 */
	private final MessageHandlerBase handler = new ResponseHandler(this);
	private final View.OnClickListener retryClickListener = new RefreshClickListener(this);
    private final AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    
    private Bundle arguments;
	
	/**
	 * Takes a reply and posts it as message what 0 to ResponseHandler, which then runs
	 * handleResponse.
	 */
	@Override
	public final void handle(Request request) {
        super.handle(request);

        // sessionValid is inherited; while it is false every reply is dropped here.
        if (!this.sessionValid) return;

        String cmdName = request.getName();

        // The "s2" prefix lets status, register and unregister replies through whatever list
        // command this fragment shows.
        if (this.command.equals(cmdName) || cmdName.startsWith("s2")) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = request;
            this.handler.sendMessage(msg);
        }
    }
	
	/**
	 * Sends one command with params for the service actions and turns on the action-bar spinner,
	 * which handleResponse turns off for "s2" replies.
	 */
	public final void request(String name, ValueMap params) {
        if (!(NetworkManager.instance).isConnected()) {
            // MyApplication.sessionReady is set before the dialog is shown, so the
            // connection-failure dialog appears once until something clears the flag.
            if (!MyApplication.sessionReady) {
            	MyApplication.sessionReady = true;
                DialogUtils.showInfoDialogWithReset(activity, this.getString(R.string.msg_caption), this.getString(R.string.msg_connection_fail), this.getString(R.string.btn_yes));
            }
        } else {
            // Only one request at a time: loading is set before sending and cleared by
            // handleResponse, or by onPause() on pause.
            if (loading) return;
            Command cmd = CommandFactory.createExtensionCommand(name, params);
            loading = true;
            activity.setSupportProgressBarIndeterminateVisibility(true);
            NetworkManager.instance.sendCommand(cmd);
        }
    }
	
	/**
	 * Builds the list request for name, with parameters that differ by command. It returns without
	 * sending when offline, while a request is loading, or after the last page.
	 */
	void requestPage(String name) {
        Command request = null;

        if (!(NetworkManager.instance).isConnected()) {
            if (!MyApplication.sessionReady) {
            	MyApplication.sessionReady = true;
                DialogUtils.showInfoDialogWithReset(activity, this.getString(R.string.msg_caption), this.getString(R.string.msg_connection_fail), this.getString(R.string.btn_yes));
            }
            // When offline and nothing has loaded, the Empty state appears, whose click runs
            // RefreshClickListener to retry; a list already on screen stays as it is.
            if (currentPage == -1) {
                showState(LoadState.Empty);
            }
            return;
        }
        if (loading || lastPage) {
            return;
        }

        if ("rbt.cat".equals(name) || "vod.cats".equals(name) || "fb.lg".equals(name) || "fb.87".equals(name) || "ns.cat".equals(name)) {
            request = CommandFactory.createExtensionCommand(name, null);
        } else if ("rbt.sg".equals(name)) {
            // Pages of 10 items. With currentPage at -1 the first request asks for pi 0, the next
            // for pi 1.
            ValueMap data = ValueMap.newBuilder(2).put("ps", 10).put("pi", currentPage + 1).build();
            request = CommandFactory.createExtensionCommand(name, data);
        } else if ("rel.cat".equals(name)) {
            // "rel.cat" sends cid as the string "0" when key is empty.
            ValueMap data = ValueMap.newBuilder(1).put("cid", AppUtils.isEmpty(this.key) ? "0" : this.key).build();
            request = CommandFactory.createExtensionCommand(name, data);
        } else if ("ho.cat".equals(name)) {
            // "ho.cat" sends cid as an int, 1 when key is empty; Integer.parseInt throws
            // NumberFormatException for a non-numeric key.
            int data = AppUtils.isEmpty(this.key) ? 1 : Integer.parseInt(this.key);
            request = CommandFactory.createExtensionCommand(name, ValueMap.newBuilder(1).put("cid", data).build());
        } else if ("lot.stc".equals(name)) {
            request = CommandFactory.createExtensionCommand(name, ValueMap.newBuilder(1).put("reId", "1").build());
        } else if ("au.sg".equals(name)) {
            // Page numbers start one higher than for "rbt.sg": pi 1, then 2, and so on.
            request = CommandFactory.createExtensionCommand(name, ValueMap.newBuilder(3).put("ty", this.type).put("ps", 10).put("pi", currentPage + 2).build());
        } else if ("au.cat".equals(name)) {
            request = CommandFactory.createExtensionCommand(name, ValueMap.newBuilder(1).put("ty", this.type).build());
        }

        // Names matching no branch leave request null, so nothing is sent and loading stays false.
        if (request != null) {
            loading = true;
            // The first load hides the list behind the central spinner; later pages only change
            // the footer.
            if (currentPage == -1) {
                showState(LoadState.Init);
            } else {
                showState(LoadState.MoreLoading);
            }
            (NetworkManager.instance).sendCommand(request);
        }
    }
	
    /**
     * Every reply clears loading and needsLoad first, then the branch is chosen by reply name:
     * "s2" replies show toasts or dialogs, an "ec" key marks an error, and any other reply parses
     * the "rs" list into items.
     */
    final void handleResponse(String cmd, ValueMap params) {
        loading = false;
        needsLoad = false;
        // Register and unregister replies only show a toast and leave the list as it is.
        if ("s2.rg".equals(cmd) || "s2.urg".equals(cmd)) {
            activity.setSupportProgressBarIndeterminateVisibility(false);
            // An "ec" key marks a failure; the toast shows "em", or a generic message when "em" is
            // empty.
            if (params.containsKey("ec")) {
                String msg = params.getString("em");
                if (AppUtils.isEmpty(msg)) {
                    msg = this.getString(R.string.msg_request_error);
                }
                DialogUtils.showToast(activity.getApplicationContext(), msg);
            } else {
                DialogUtils.showToast(activity.getApplicationContext(), this.getString(R.string.msg_request_done));
            }
        } else if ("s2.st".equals(cmd)) {
            activity.setSupportProgressBarIndeterminateVisibility(false);

            if (params.containsKey("ec")) {
                String msg = params.getString("em");
                if (AppUtils.isEmpty(msg)) {
                    msg = this.getString(R.string.msg_request_error);
                }
                DialogUtils.showToast(activity.getApplicationContext(), msg);
            } else {
                // stt 0 offers registration and shows the service description; any other value
                // offers unregistration.
                int status = params.getInt("stt");

                ServiceItem selectedService = (ServiceItem) this.items.get(this.selectedPosition);
                String registerService = status == 0 ? "s2.rg" : "s2.urg";
                String confirmText = status == 0 ? activity.getString(R.string.btn_register) : activity.getString(R.string.btn_unregister);
                String confirmMsg = status == 0 ? selectedService.description : String.format(activity.getString(R.string.msg_vas_unregister), "N/A");
                // On confirm, VasRegisterListener sends "s2.rg" or "s2.urg", whose reply is
                // handled by the first branch above.
                DialogUtils.showConfirmDialog(activity, selectedService.title, confirmMsg, confirmText, new VasRegisterListener(this, registerService, selectedService));
            }
        } else if (params.containsKey("ec")) {
            if (currentPage == -1) {
                showState(LoadState.Empty);
            } else {
                showState(LoadState.MoreLoaded);
            }
        } else {
            ListValue array = params.getList("rs");
            int size = array.size();
            // An empty first page shows Empty. An empty later page goes on to the matching branch,
            // which then clears or appends nothing.
            if (size == 0 && currentPage == -1) {
                showState(LoadState.Empty);
            } else if ("rel.cat".equals(cmd) || "ns.cat".equals(cmd) || "au.cat".equals(cmd)) {
                this.items.clear();
                ParseHelper.addPopItems(params, this.items);
                for (int i = 0; i < size; ++i) {
                    this.items.add(ParseHelper.parseListItem(array.getStruct(i), 99, "cid"));
                }
                adapter.notifyDataSetChanged();
                showState(LoadState.Loaded);
            } else if ("ho.cat".equals(cmd)) {
                this.items.clear();
                ParseHelper.addPopItems(params, this.items);
                for (int i = 0; i < size; ++i) {
                    this.items.add(ParseHelper.parseListItem(array.getStruct(i), 69, "cid"));
                }
                adapter.notifyDataSetChanged();
                showState(LoadState.Loaded);
            } else if ("rbt.cat".equals(cmd)) {
                this.items.clear();
                for (int i = 0; i < size; ++i) {
                    this.items.add(ParseHelper.parseListItem(array.getStruct(i), 64, "id"));
                }
                adapter.notifyDataSetChanged();
                showState(LoadState.Loaded);
            } else if ("vod.cats".equals(cmd)) {
                this.items.clear();
                ParseHelper.addPopItems(params, this.items);
                for (int i = 0; i < size; ++i) {
                    this.items.add(ParseHelper.parseListItem(array.getStruct(i), 32, "cid"));
                }
                adapter.notifyDataSetChanged();
                showState(LoadState.Loaded);
            } else if ("fb.lg".equals(cmd)) {
                // Builds TitleUrlItem directly: "lid" becomes id, "ln" becomes url, and the int
                // "ir" becomes the title text.
                this.items.clear();
                for (int i = 0; i < size; ++i) {
                    ValueMap struct = array.getStruct(i);
                    TitleUrlItem item;
                    if (struct == null) {
                        item = null;
                    } else {
                        item = new TitleUrlItem();
                        item.id = struct.getInt("lid");
                        item.url = struct.getString("ln");
                        item.title = String.valueOf(struct.getInt("ir"));
                    }
                    this.items.add(item);
                }
                adapter.notifyDataSetChanged();
                showState(LoadState.Loaded);
            } else if ("fb.87".equals(cmd)) {
                this.items.clear();
                ParseHelper.addPopItems(params, this.items);
                for (int i = 0; i < size; ++i) {
                    this.items.add(ParseHelper.parsePriceItem(array.getStruct(i)));
                }
                adapter.notifyDataSetChanged();
                showState(LoadState.Loaded);
            } else if ("rbt.sg".equals(cmd)) {
                // Pages are appended. With tp 3, the replies take currentPage to 0, 1 and 2, and
                // the third one sets lastPage because 3 == 2 + 1.
                int totalPage = params.getInt("tp");

                ++currentPage;
                if (totalPage == currentPage + 1) {
                    lastPage = true;
                }
                for (int i = 0; i < size; ++i) {
                    this.items.add(ParseHelper.parseListItem(array.getStruct(i), 32, "id"));
                }
                adapter.notifyDataSetChanged();
                // currentPage 0 means this was the first page, so the whole list is shown; later
                // pages only reset the footer.
                if (currentPage == 0) {
                    showState(LoadState.Loaded);
                } else {
                    showState(LoadState.MoreLoaded);
                }
            } else if ("lot.stc".equals(cmd)) {
                this.items.clear();
                for (int i = 0; i < size; ++i) {
                    this.items.add(ParseHelper.parseListItem(array.getStruct(i), 32, "cid"));
                }
                adapter.notifyDataSetChanged();
                showState(LoadState.Loaded);
            } else if ("au.sg".equals(cmd)) {
                int totalPage = params.getInt("tp");

                ++currentPage;
                // Like "rbt.sg", but a tp of 0 also ends paging, so an empty result does not leave
                // a live footer.
                if (totalPage == currentPage + 1 || totalPage == 0) {
                    lastPage = true;
                }
                for (int i = 0; i < size; ++i) {
                    this.items.add(ParseHelper.parseListItem(array.getStruct(i), 99, "cid"));
                }
                adapter.notifyDataSetChanged();
                if (currentPage == 0) {
                    showState(LoadState.Loaded);
                } else {
                    showState(LoadState.MoreLoaded);
                }
            }

        }
    }
	
	/**
	 * Removes this fragment's registration under the command name, plus "s2" when it was added.
	 */
	private void unregisterListeners() {
        // Removing before onResume() adds again keeps this fragment from being registered twice.
        NetworkManager.instance.unregisterListener(command);

        if (subscribedToVas) {
            NetworkManager.instance.unregisterListener("s2");
        }
    }
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frame_list, container, false);
		listView = (ListView) rootView.findViewById(android.R.id.list);
		emptyView = (TextView) rootView.findViewById(android.R.id.empty);		
		loadingView = (ProgressBar) rootView.findViewById(R.id.list_loading);
		
		// The adapter built in onActivityCreated() wraps this same list, so every later clear or add shows through
		// notifyDataSetChanged.
		items = new ArrayList();
		return rootView;
	}
	
	@Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks the framework to keep this fragment instance when the activity is recreated.
        this.setRetainInstance(true);
        this.activity = sherlockActivity;
        this.arguments = this.getArguments();
        if (this.arguments != null) {

            this.command = this.arguments.getString("cmd");
            this.key = this.arguments.getString("key");
            this.type = this.arguments.getInt("ty");

            // An empty "key" falls back to the "id" argument.
            if (AppUtils.isEmpty(this.key)) {
                this.key = this.arguments.getString("id");
            }

            // The navigator is chosen by command; a command not listed leaves helper null.
            if (this.command.equals("ns.cat")) {
                helper = new NsListNavigator();
            } else if (this.command.equals("fb.lg")) {
                helper = new MenuDialogNavigator(activity);
            } else if (this.command.equals("rel.cat")) {
                helper = new ReleaseListNavigator();
            } else if (this.command.equals("ho.cat")) {
                helper = new HoCategoryNavigator();
            } else if (this.command.equals("fb.87")) {
                helper = new PurchaseNavigator();
            } else if (this.command.equals("rbt.cat") || this.command.equals("rbt.sg")) {
                helper = new GenericNavigator();
            } else if (this.command.equals("vod.cats")) {
                helper = new VodCategoryHandler();
            } else if (this.command.equals("lookup") || this.command.equals("wt")) {
                helper = new LookupNavigator();
            } else if (this.command.equals("lot.stc")) {
                helper = new FixedListNavigator();
            } else if (this.command.equals("au.cat") || this.command.equals("au.sg")) {
                helper = new ItemOpenNavigator();
            }
        }
        if (activity != null) {
            listView.setVerticalFadingEdgeEnabled(false);

            // Paged lists get a "more" footer row
            if ("rbt.sg".equals(this.command) || this.command.equals("au.sg")) {
                footerView = activity.getLayoutInflater().inflate(R.layout.item_list_footer, null, false);
                footerText = (TextView) footerView.findViewById(R.id.item_list_footer_tv);
                footerProgress = (ProgressBar) footerView.findViewById(R.id.item_list_footer_pb);
                listView.addFooterView(footerView);
            }

            adapter = new HomeGridAdapter(activity, this.command, this.items, 0);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);

            // "lookup" and "wt" lists come from string-array resources and need no request, so
            // needsLoad is cleared and onResume does not call requestPage.
            if (this.command.equals("lookup")) {
                this.items.clear();
                String[] lookupNames = activity.getResources().getStringArray(R.array.lookup);
                for (int index = 0; index < lookupNames.length; ++index) {
                    // Each lookup row's id is its index in the array as a string, for example "0"
                    // for the first name.
                    this.items.add(new TitleUrlItem(String.valueOf(index), lookupNames[index]));
                }
                adapter.notifyDataSetChanged();
                showState(LoadState.Loaded);
                needsLoad = false;
            } else if (this.command.equals("wt")) {
                this.items.clear();

                String[] name = activity.getResources().getStringArray(R.array.weather_name);
                String[] id = activity.getResources().getStringArray(R.array.weather_id);

                // The name and id arrays are paired by index; the id array needs at least as many
                // entries as the name array.
                for (int i = 0; i < name.length; ++i) {
                    this.items.add(new TitleUrlItem(id[i], name[i]));
                }
                adapter.notifyDataSetChanged();
                showState(LoadState.Loaded);
                needsLoad = false;
            }
        }
    }
	
	/**
	 * Registration is removed and then added again on each resume, and requestPage runs only while
	 * needsLoad is still set.
	 */
	@Override
    public final void onResume() {
        super.onResume();
        this.unregisterListeners();
        (NetworkManager.instance).registerHandler(this.command, this);

        if (this.needsLoad) {
            this.requestPage(this.command);
        }
    }
	
	@Override
    public final void onPause() {
        super.onPause();
        this.unregisterListeners();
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
	
	/**
	 * Init and Empty switch the whole screen between spinner and empty view. MoreLoading and
	 * MoreLoaded touch only the footer; they are reached only after currentPage leaves -1, which
	 * only "rbt.sg" and "au.sg" replies do, so their footer exists.
	 */
	private void showState(LoadState state) {
        if (LoadState.Init.equals(state)) {
            this.listView.setVisibility(View.INVISIBLE);
            this.emptyView.setVisibility(View.INVISIBLE);
            this.emptyView.setOnClickListener(null);
            this.loadingView.setVisibility(View.VISIBLE);
        } else if (LoadState.MoreLoading.equals(state)) {
            this.footerText.setText(this.getString(R.string.msg_loading));
            this.footerProgress.setVisibility(View.VISIBLE);
            // Once lastPage is set the footer is removed, so no "more" row remains at position
            // items.size().
            if (this.lastPage && this.footerView != null && this.listView != null) {
                this.listView.removeFooterView(this.footerView);
            }
        } else if (LoadState.MoreLoaded.equals(state)) {
            this.footerText.setText(this.getString(R.string.msg_more));
            this.footerProgress.setVisibility(View.GONE);
            if (this.lastPage && this.footerView != null && this.listView != null) {
                this.listView.removeFooterView(this.footerView);
            }
        } else if (LoadState.Loaded.equals(state)) {
            this.listView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.INVISIBLE);
            this.loadingView.setVisibility(View.INVISIBLE);
            if (this.footerText != null) {
                this.footerText.setText(this.getString(R.string.msg_more));
            }
            if (this.footerProgress != null) {
                this.footerProgress.setVisibility(View.GONE);
            }
            if (this.lastPage && this.footerView != null && this.listView != null) {
                this.listView.removeFooterView(this.footerView);
            }
        } else if (LoadState.Empty.equals(state)) {
            this.listView.setVisibility(View.INVISIBLE);
            this.loadingView.setVisibility(View.INVISIBLE);
            this.emptyView.setVisibility(View.VISIBLE);
            // The empty view becomes a retry button that resets paging and asks for the first page
            // again.
            this.emptyView.setOnClickListener(this.retryClickListener);
        }
    }
}
