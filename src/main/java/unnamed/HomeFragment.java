/*
 * Builds a scrolling home screen from stacked sections and tracks its loading state. onResume
 * registers for two command replies and, on the first load, requests the "ns.ls" section; handle
 * forwards matching replies through HomeHandler to handleResponse. handleResponse appends a list
 * of thumbnail items, then the schedule grid, then requests "fb.87" and appends its price list, so
 * the sections appear in that order in contentLayout. The loading flag is shared with the click
 * listeners, which ignore taps while it is set, and with RegisterClickListener, which sets it when
 * it sends an "s2" command.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.widget.ExpandableHeightGridView;
import com.belrotro.vinabox.widget.ExpandableHeightListView;

import java.util.ArrayList;

public final class HomeFragment extends BaseMenuFragment
{
    /**
     * Taken from sherlockActivity in onActivityCreated; handleResponse and the listeners use it
     * for contexts, strings and dialogs, so it has to be set before any reply or click arrives.
     */
    SherlockFragmentActivity activity;
    private final View.OnClickListener emptyClickListener = new RefreshClickListener2(this);
    private TextView emptyView;
    private final MessageHandlerBase handler = new HomeHandler(this);
    /**
     * True until the first reply is handled or HomeHandler finds the session invalid; onResume
     * starts the "ns.ls" request only while it is true.
     */
    boolean firstLoad;
    private ProgressBar loadingBar;
    /**
     * Set while a command is outstanding; requestSection and RegisterClickListener send nothing
     * while it is true, and the click listeners ignore taps.
     */
    boolean loading;
    private LinearLayout contentLayout;
    /**
     * Holds whichever list was built last: handleResponse and addGridSection each replace it with
     * a new list, and each adapter is handed the list that was current when it was built.
     */
    ArrayList items;
    /**
     * Read by the "s2.st" branch of handleResponse as the position in items of the service to
     * describe; starts at -1.
     */
    int selectedIndex;
    /**
     * When true, onPause also drops the "s2" listener.
     */
    private boolean subscribedS2;
    private View rootView;
    
    public HomeFragment()
    {
        loading = false;
        firstLoad = true;
        selectedIndex = -1;
        subscribedS2 = false;
    }
    
    /**
     * Only replies named "fb.87" or "ns.ls", or whose name starts with "s2", are passed on. They
     * go to the handler as a Message with what 0 and the Request as obj, and HomeHandler turns
     * that into a handleResponse call.
     */
    @Override
    public final void handle(Request request)
    {
        super.handle(request);
        String name = request.getName();
        if("fb.87".equals(name) || "ns.ls".equals(name) || name.startsWith("s2"))
        {
            Message message = new Message();
            message.what = 0;
            message.obj = request;
            handler.sendMessage(message);
        }
    }
    
    /**
     * Sends one section command unless the device is offline or a command is already outstanding.
     * Offline, it shows the connection-failure dialog only if MyApplication.sessionReady was
     * false, then sets that flag and ends in the Loaded state so the spinner stops. Only "fb.87"
     * (no parameters) and "ns.ls" (with cid, ps and pi) build a command; any other name leaves
     * command1 null and sends nothing.
     */
    private void requestSection(String command)
    {
        if(!NetworkManager.instance.isConnected())
        {
            if(!MyApplication.sessionReady)
            {
                MyApplication.sessionReady = true;
                DialogUtils.showInfoDialogWithReset(activity, getString(R.string.msg_caption), getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
            }
            showState(LoadState.Loaded);
        } else
        if(!loading)
        {
            Command command1 = null;
            if("fb.87".equals(command))
                command1 = CommandFactory.createExtensionCommand(command, null);
            else
            if("ns.ls".equals(command))
                command1 = CommandFactory.createExtensionCommand(command, ValueMap.newBuilder(3).put("cid", "129").put("ps", 4).put("pi", 0).build());
            if(command1 != null)
            {
                // loading is set before sending, so a second call or a listener tap is refused
                // until handleResponse or onPause clears it.
                loading = true;
                showState(LoadState.Loading);
                NetworkManager.instance.sendCommand(command1);
                return;
            }
        }
    }
    
    /**
     * Applies one reply, where command is the reply's name. "s2.rg" and "s2.urg" end in a toast,
     * "s2.st" opens the register or unregister dialog, and the section replies "ns.ls" and "fb.87"
     * add views. A params map containing "ec" counts as an error, with "em" as its optional
     * message.
     */
    void handleResponse(String command, ValueMap params)
    {
        firstLoad = false;
        // Cleared before any branch runs, so the requestSection("fb.87") call further down is not
        // refused as a duplicate.
        loading = false;
        String message;
        if(!"s2.rg".equals(command) && !"s2.urg".equals(command))
        {
            ListValue rows;
            int i;
            if("s2.st".equals(command))
            {
                // Hides the action bar progress indicator before showing either the error toast or
                // the dialog.
                activity.setSupportProgressBarIndeterminateVisibility(false);
                if(params.containsKey("ec"))
                {
                    String error = params.getString("em");
                    message = AppUtils.isEmpty(error) ? getString(R.string.msg_request_error) : error;
                    DialogUtils.showToast(activity.getApplicationContext(), message);
                } else
                {
                    // A nonzero "stt" picks the unregister command, button and message; zero picks
                    // registration, with the service's description as the question. For example,
                    // stt 1 yields "s2.urg" with R.string.btn_unregister, and the dialog's button
                    // runs RegisterClickListener with that command.
                    int status = params.getInt("stt");
                    ServiceItem serviceitem = (ServiceItem)items.get(selectedIndex);
                    String registerCommand = status != 0 ? "s2.urg" : "s2.rg";
                    String buttonText = status != 0 ? getString(R.string.btn_unregister) : getString(R.string.btn_register);
                    String question = status != 0 ? String.format(getString(R.string.msg_vas_unregister), new Object[] {
                        "N/A"
                    }) : serviceitem.description;
                    DialogUtils.showConfirmDialog(activity, serviceitem.title, question, buttonText, new RegisterClickListener(this, registerCommand, serviceitem));
                    return;
                }
            } else
            if(params.containsKey("ec"))
            {
                // An error reply for a section ends the chain: after an "ns.ls" error, "fb.87" is
                // never requested.
                showState(LoadState.Loaded);
                return;
            } else
            {
                rows = params.getList("rs");
                i = rows.size();
                // An empty "ns.ls" reply still adds the grid and chains to "fb.87"; an empty
                // "fb.87" reply only ends loading.
                if(i == 0)
                {
                    if("ns.ls".equals(command))
                    {
                        addGridSection("footbalschedulelhome");
                        addGridSection("footballscorehome");
                        requestSection("fb.87");
                        return;
                    } else
                    if("fb.87".equals(command))
                    {
                        showState(LoadState.Loaded);
                        return;
                    }
                } else
                {
                    items = new ArrayList();
                    if("ns.ls".equals(command))
                    {
                        // For example, "ns.ls" with 3 rows gives 3 thumbnail items under the
                        // football 24h title, then the schedule grid, then an "fb.87" request
                        // whose rows become price items in a last list before the Loaded state.
                        for(int k = 0; k < i; k++)
                        {
                            items.add(ParseHelper.parseThumbnailItem(rows.getStruct(k), false));
                        }

                        // Added before the grid so this list sits above it. addGridSection then
                        // replaces items, but this section's adapter was built with the list
                        // current here.
                        addListSection(items, getString(R.string.title_football_24h), "ns.ls");
                        addGridSection("footbalschedulelhome");
                        addGridSection("footballscorehome");
                        // The chain continues from here rather than from onResume, so "fb.87" is
                        // requested only after "ns.ls" returns without an error.
                        requestSection("fb.87");
                        return;
                    } else
                    if("fb.87".equals(command))
                    {
                        for(int l = 0; l < i; l++)
                        {
                            items.add(ParseHelper.parsePriceItem(rows.getStruct(l)));
                        }

                        addListSection(items, getString(R.string.sport_87), "fb.87");
                        showState(LoadState.Loaded);
                        return;
                    }
                }
            }
        } else
        {
            // Replies to register and unregister commands hide the progress indicator that
            // RegisterClickListener turned on, then report the outcome as a toast, falling back to
            // R.string.msg_request_error when "em" is empty.
            activity.setSupportProgressBarIndeterminateVisibility(false);
            if(params.containsKey("ec"))
            {
                String error = params.getString("em");
                message = AppUtils.isEmpty(error) ? getString(R.string.msg_request_error) : error;
                DialogUtils.showToast(activity.getApplicationContext(), message);
                return;
            } else
            {
                DialogUtils.showToast(activity.getApplicationContext(), getString(R.string.msg_request_done));
                return;
            }
        }
    }
    
    /**
     * Appends a two-cell grid under the schedule title. Its items carry the command key in title
     * and the label text in url, and GridItemClickListener reads them from each cell's tag. Only
     * "footbalschedulelhome" builds a view; "footballscorehome" returns without change.
     */
    private void addGridSection(String section)
    {
        if(section.equals("footbalschedulelhome"))
        {
            items = new ArrayList();
            TitleUrlItem tu = new TitleUrlItem();
            tu.url = getString(R.string.title_football_dayly);
            tu.title = "fb.sh";
            items.add(tu);
            TitleUrlItem tu1 = new TitleUrlItem();
            tu1.url = getString(R.string.title_football_league);
            tu1.title = "fb.lg";
            items.add(tu1);
            View view = View.inflate(activity.getApplicationContext(), R.layout.item_relax_grid_home, null);
            ((ImageView)view.findViewById(R.id.imgMore)).setVisibility(View.INVISIBLE);
            TextView textview = (TextView)view.findViewById(R.id.tvCateName);
            ExpandableHeightGridView expandableheightgridview = (ExpandableHeightGridView)view.findViewById(R.id.gridviewContent);
            // Inside this branch section always equals "footbalschedulelhome", so the schedule
            // title is the one that gets set.
            if(section.equals("footbalschedulelhome"))
                textview.setText(R.string.sport_schedule);
            else
            if(section.equals("footballscorehome"))
                textview.setText(R.string.sport_league);
            expandableheightgridview.setNumColumns(2);
            HomeGridAdapter homegridadapter = new HomeGridAdapter(activity, "footballhome", items, 0);
            expandableheightgridview.setAdapter(homegridadapter);
            homegridadapter.notifyDataSetChanged();
            expandableheightgridview.setOnItemClickListener(new GridItemClickListener(this));
            expandableheightgridview.setExpanded(true);
            contentLayout.addView(view);
        } else
        if(section.equals("footballscorehome"))
        {
            return;
        }
    }
    
    /**
     * Appends a titled list section: al fills the adapter, s is the title text, and s1 is the
     * command key. s1 is stored as the tag of both the title bar and the list, and
     * TitleClickListener and ItemClickListener3 read it to choose their action.
     */
    private void addListSection(ArrayList al, String s, String s1)
    {
        View view = View.inflate(activity.getApplicationContext(), R.layout.item_relax_list_home, null);
        RelativeLayout relativelayout = (RelativeLayout)view.findViewById(R.id.layoutTitle);
        relativelayout.setTag(s1);
        TextView textview = (TextView)view.findViewById(R.id.tvCateName);
        ExpandableHeightListView expandableheightlistview = (ExpandableHeightListView)view.findViewById(R.id.list);
        expandableheightlistview.setVerticalFadingEdgeEnabled(false);
        expandableheightlistview.setBackgroundColor(activity.getApplicationContext().getResources().getColor(R.color.grey_custom));
        relativelayout.setOnClickListener(new TitleClickListener(this));
        textview.setText(s);
        expandableheightlistview.setTag(s1);
        HomeGridAdapter homegridadapter = new HomeGridAdapter(activity, s1, al, 0);
        expandableheightlistview.setAdapter(homegridadapter);
        homegridadapter.notifyDataSetChanged();
        expandableheightlistview.setOnItemClickListener(new ItemClickListener3(this));
        expandableheightlistview.setExpanded(true);
        contentLayout.addView(view);
    }
    
    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }
    
    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle savedInstanceState)
    {
        rootView = layoutinflater.inflate(R.layout.frame_scroll, viewgroup, false);
        contentLayout = (LinearLayout)rootView.findViewById(R.id.frame_root_content);
        emptyView = (TextView)rootView.findViewById(android.R.id.empty);
        loadingBar = (ProgressBar)rootView.findViewById(R.id.list_loading);
        return rootView;
    }
    
    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // Retained across configuration changes, so fields such as loading and firstLoad survive
        // an activity recreation.
        setRetainInstance(true);
        activity = sherlockActivity;
    }
    
    @Override
    public final void onResume()
    {
        super.onResume();
        // Registered on every resume because onPause unregisters both names.
        NetworkManager.instance.registerHandler("fb.87", this);
        NetworkManager.instance.registerHandler("ns.ls", this);
        // Loading starts on resume only while firstLoad is true.
        if(firstLoad)
            requestSection("ns.ls");
    }
    
    @Override
    public final void onPause()
    {
        super.onPause();
        NetworkManager.instance.unregisterListener("fb.87");
        NetworkManager.instance.unregisterListener("ns.ls");
        // A reply to a request still outstanding is not delivered after this point, so the
        // request may be sent again on resume.
        loading = false;
        if(subscribedS2)
            NetworkManager.instance.unregisterListener("s2");
    }
    
    @Override
    public final void onStop()
    {
        super.onStop();
    }
    
    /**
     * Loading and MoreLoading leave contentLayout as it is. Only Empty makes emptyView clickable,
     * and Init clears that listener.
     */
    void showState(LoadState loadstate)
    {
        // Init hides both the content and the empty view and shows only the spinner.
        if(LoadState.Init.equals(loadstate))
        {
            contentLayout.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            emptyView.setOnClickListener(null);
            loadingBar.setVisibility(View.VISIBLE);
            return;
        }
        if(LoadState.MoreLoading.equals(loadstate))
        {
            emptyView.setVisibility(View.INVISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
            return;
        }
        if(LoadState.Loading.equals(loadstate))
        {
            emptyView.setVisibility(View.INVISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
            return;
        }
        if(LoadState.Loaded.equals(loadstate))
        {
            contentLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            loadingBar.setVisibility(View.INVISIBLE);
            return;
        }
        // Empty makes the empty view a tap target, and its RefreshClickListener2 clears loading.
        if(LoadState.Empty.equals(loadstate))
        {
            contentLayout.setVisibility(View.INVISIBLE);
            loadingBar.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setOnClickListener(emptyClickListener);
            return;
        } else
        {
            return;
        }
    }
}
