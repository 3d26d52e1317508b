/*
 * Lets the user pick a region, city, time range, count type and pair number, then opens a
 * statistics screen. Choosing a region either reuses cached pairs or calls loadStatistic, which
 * sends "lot.stc.pai" with regionId. StatisticHandler appends the reply to pairs, tagged with that
 * region, then filterByRegion and fillCitySpinner rebuild pairIds and cityNames for the city
 * spinner. The view button's StatisticClickListener reads these lists by spinner position.
 * requesting is shared with StatisticHandler and blocks overlapping requests.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LotteryStatisticFragment extends BaseMenuFragment implements RadioGroup.OnCheckedChangeListener
{
    SherlockFragmentActivity activity;
    ProgressBar progressBar;
    RadioGroup typeGroup;
    EditText numberInput;
    Button viewButton;
    Spinner citySpinner;
    Spinner timeSpinner;
    boolean requesting = false;
    String command = "";
    /**
     * Every loaded item from all regions; each item's url field holds the region id it was fetched
     * for, which works as the cache key.
     */
    List pairs = new ArrayList<>();
    /**
     * pairIds and cityNames are rebuilt together for the current region, so index i in one matches
     * index i in the other and position i in the city spinner.
     */
    List pairIds = new ArrayList();
    List cityNames = new ArrayList();
    List timeNames = new ArrayList();
    /**
     * timeNames and timeValues come from two resource arrays read in parallel; the time spinner
     * position indexes timeValues.
     */
    List timeValues = new ArrayList();
    /**
     * Default "1" matches region spinner position 0 under the position + 1 rule in
     * PairItemSelectedListener.
     */
    String regionId = "1";
    String cityId = "1";
    private View rootView;
    private Spinner regionSpinner;
    private Bundle arguments;
    /**
     * The initial load runs on the first resume, and again on a resume after a pause interrupted a
     * request; other resumes rely on the region spinner to reload.
     */
    private boolean firstLoad = true;
    private final MessageHandlerBase handler = new StatisticHandler(this);
    View.OnClickListener viewClickListener = new StatisticClickListener(this);
    AdapterView.OnItemSelectedListener itemSelectedListener = new PairItemSelectedListener(this);

    @Override
    public final void onResume()
    {
        super.onResume();
        NetworkManager.instance.registerHandler("lot.stc.pai", this);
        if (firstLoad)
        {
            firstLoad = false;
            // command is "lot.stc.pai" only when arguments were present; with "" loadStatistic
            // builds no request.
            loadStatistic(command);
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        NetworkManager.instance.unregisterListener("lot.stc.pai");
        if (requesting)
        {
            // the reply cannot reach us while paused, so ask again on resume
            requesting = false;
            firstLoad = true;
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // pairIds is set to null as well as cleared; StatisticClickListener tests it for null
        // before use.
        pairs.clear();
        pairs = null;
        pairIds.clear();
        pairIds = null;
    }

    @Override
    public final void handle(final Request request)
    {
        // Every reply name is queued here; StatisticHandler decides by name what to do.
        super.handle(request);
        final Message msg = new Message();
        msg.what = 0;
        msg.obj = request;
        handler.sendMessage(msg);
    }

    void loadStatistic(final String command)
    {
        Command request = null;
        if (NetworkManager.instance.isConnected())
        {
            if (!requesting)
            {
                if ("lot.stc.pai".equals(command))
                {
                    // The request carries the current regionId, and StatisticHandler tags the
                    // returned items with regionId as it stands when the reply is handled.
                    final ValueMap params = ValueMap.newBuilder(1).put("reId", regionId).build();
                    request = CommandFactory.createExtensionCommand(command, params);
                }
                // Set before sending; StatisticHandler clears it on a reply and onPause clears it
                // when it interrupts a request.
                requesting = true;
                if (request != null)
                {
                    setLoadingState(LoadState.Loading);
                    NetworkManager.instance.sendCommand(request);
                }
            }
        }
        else if (!MyApplication.sessionReady)
        {
            // Same show-once rule as the results screen: the connection-failure dialog appears
            // only while sessionReady is false.
            MyApplication.sessionReady = true;
            DialogUtils.showInfoDialogWithReset(activity, getString(R.string.msg_caption), getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.frame_lottery_statistic_pair, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.list_loading);
        regionSpinner = (Spinner) rootView.findViewById(R.id.spinner_region);
        citySpinner = (Spinner) rootView.findViewById(R.id.spinner_city);
        timeSpinner = (Spinner) rootView.findViewById(R.id.spinner_time);
        typeGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup);
        numberInput = (EditText) rootView.findViewById(R.id.lottery_statistic_pairnumber);
        viewButton = (Button) rootView.findViewById(R.id.btl_lottery_statistic_view);
        return rootView;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps the loaded lists and regionId across configuration changes
        // of the activity.
        setRetainInstance(true);
        activity = sherlockActivity;
        arguments = getArguments();
        if (activity != null)
        {
            if (arguments != null)
                command = "lot.stc.pai";
            typeGroup.setOnCheckedChangeListener(this);
            regionSpinner.setOnItemSelectedListener(itemSelectedListener);
            timeNames.clear();
            timeValues.clear();
            // Fresh lists replace the old ones, built from the two parallel resource arrays so
            // each time name lines up with its value.
            timeNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.lottery_time_arrays)));
            timeValues = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.lottery_time_value_arrays)));
            viewButton.setOnClickListener(viewClickListener);
        }
    }

    final void filterByRegion(final String regionId)
    {
        // Both lists are emptied first, so a region with no cached items leaves the city spinner
        // empty.
        pairIds.clear();
        cityNames.clear();
        for (final IdTitleItem item : (List<IdTitleItem>) pairs)
            if (item.url.equals(regionId))
            {
                pairIds.add(item.id);
                cityNames.add(item.title);
            }
    }

    public final void fillCitySpinner()
    {
        // The adapter wraps cityNames itself, so fillCitySpinner must run after filterByRegion to
        // show the current region.
        final ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(activity.getApplicationContext(), R.layout.simple_spinner_item, cityNames);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Left empty: the checked type is read only when the view button is clicked.
     */
    @Override
    public final void onCheckedChanged(final RadioGroup group, final int checkedId)
    {
    }

    void setLoadingState(final LoadState state)
    {
        // Loading shows the progress bar; Loaded and Empty hide it; any other state leaves it
        // unchanged.
        if (LoadState.Loading.equals(state))
            progressBar.setVisibility(View.VISIBLE);
        if (LoadState.Loaded.equals(state))
            progressBar.setVisibility(View.GONE);
        if (LoadState.Empty.equals(state))
            progressBar.setVisibility(View.GONE);
    }
}
