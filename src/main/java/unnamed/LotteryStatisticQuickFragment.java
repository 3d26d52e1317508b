/*
 * Lets the user build a quick statistics query from a region, a city, a number type, a time range
 * and a scope radio button, then opens LotteryStatisticActivity with it. A region pick asks the
 * server with "lot.stc" for that region's cities unless results already holds them.
 * StatisticQuickHandler stores the reply in results, copies it into the parallel ids and titles
 * lists through filterByRegion, and refreshes the city spinner with updateCityAdapter.
 * StatisticSubmitClickListener then reads the spinners and those lists to build the next screen's
 * intent, and the loading flag keeps one "lot.stc" request in flight at a time.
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

public final class LotteryStatisticQuickFragment extends BaseMenuFragment implements RadioGroup.OnCheckedChangeListener {
	private View rootView;
  ProgressBar loadingBar;
	Spinner citySpinner, typeSpinner, timeSpinner;
	private Spinner regionSpinner;
	RadioGroup radioGroup;
	Button viewButton;
	EditText pairNumberInput;
	SherlockFragmentActivity activity;
	private Bundle args;
  private boolean firstLoad = true;
  boolean loading = false;
  /**
   * Holds "lot.stc" for a city-list fetch or "lot.tk" after a submit; requestStatistics builds a
   * command only for "lot.stc".
   */
  String command = "";
  
  /**
   * results holds every IdTitleItem of the last "lot.stc" reply, each tagged in url with its
   * region id. ids and titles are index-aligned copies of the matching items, so one city spinner
   * position indexes both; timeLabels and timeValues are index-aligned in the same way.
   */
  List results = new ArrayList(),
      ids = new ArrayList(),
      titles = new ArrayList(),
      timeLabels = new ArrayList(),
      timeValues = new ArrayList();
  
  /**
   * Region id sent as "reId"; the region listener sets it to the spinner position plus one.
   */
  String selectedRegionId = "1";
  String defaultRegionId = "1";
  
  private final MessageHandlerBase handler = new StatisticQuickHandler(this);
  View.OnClickListener submitClickListener = new StatisticSubmitClickListener(this);
  AdapterView.OnItemSelectedListener regionSelectedListener = new StatisticRegionSelectedListener(this);
	
  @Override
  public void onResume()
  {
    super.onResume();
    NetworkManager.instance.registerHandler("lot.stc", this);
    // Only the first call fetches, or the first after a pause interrupted a request. command is
    // "lot.stc" only when onActivityCreated() found arguments; otherwise it stays "" and requestStatistics sends
    // nothing.
    if (firstLoad)
    {
      firstLoad = false;
      requestStatistics(command);
    }
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    NetworkManager.instance.unregisterListener("lot.stc");
    if (loading)
    {
      // the reply cannot reach us while paused, so ask again on resume
      loading = false;
      firstLoad = true;
    }
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // results and ids are nulled here, and the submit listener checks ids for null before using
    // it.
    results.clear();
    results = null;
    ids.clear();
    ids = null;
  }
  
  @Override
  public void handle(Request request)
  {
    super.handle(request);
    
    Message message = new Message();
    message.what = 0;
    message.obj = request;
    handler.sendMessage(message);
  }
  
  void requestStatistics(String command)
  {
    if (!NetworkManager.instance.isConnected())
    {
      if (!MyApplication.sessionReady)
      {
        MyApplication.sessionReady = true;
        // Same once-only dialog gate as the other statistic fragment: the flag is set before
        // showing, so later calls stay silent until it is cleared.
        DialogUtils.showInfoDialogWithReset(activity.getApplicationContext(), getString(R.string.msg_caption),
            getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
      }
    }
    else
    {
      // loading blocks a second request until the handler clears it on reply, or onPause() on pause.
      // Only "lot.stc" builds a command; any other value sends nothing.
      if (!loading)
      {
        Command cmd = null;
        if ("lot.stc".equals(command))
        {
          // For example, with selectedRegionId "2" the request carries reId = "2".
          cmd = CommandFactory.createExtensionCommand(command,
              ValueMap.newBuilder(1).put("reId", selectedRegionId)
              .build());
        }
        if (cmd != null)
        {
          loading = true;
          setViewState(LoadState.Loading);
          NetworkManager.instance.sendCommand(cmd);
        }
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
		activity = sherlockActivity;
		args = getArguments();
		// With no activity attached, the listeners are not wired, so the view button, region
		// spinner and radio group do nothing.
		if (activity != null)
		{
      if (args != null)
      {
        command = "lot.stc";
      }
			radioGroup.setOnCheckedChangeListener(this);
			regionSpinner.setOnItemSelectedListener(regionSelectedListener);
			
			// The arrays are copied into resizable lists, so a rebuilt view can clear them again. The
			// submit listener reads timeValues by time spinner position, so its order must match
			// that spinner's entries.
			timeLabels.clear();
			timeValues.clear();
			timeLabels = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.lottery_time_arrays)));
			timeValues = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.lottery_time_value_arrays)));
			viewButton.setOnClickListener(submitClickListener);
		}
	}
	
	void filterByRegion(String selectedId)
	{
	  // Rebuilds ids and titles from results, keeping their order, for the items whose url equals
	  // selectedId. With no match both lists end up empty, and the submit listener then does
	  // nothing.
	  ids.clear();
	  titles.clear();
	  
	  for(IdTitleItem item : (List<IdTitleItem>)results)
	  {
	    if (item.url.equals(selectedId))
	    {
	      ids.add(item.id);
        titles.add(item.title);
	    }
	  }
	}
	
	/**
	 * The adapter is built over titles itself, so the city spinner shows exactly the entries
	 * filterByRegion left, in the same order as ids.
	 */
	public void updateCityAdapter()
  {
	  ArrayAdapter adapter = new ArrayAdapter(activity.getApplicationContext(), R.layout.simple_spinner_item, titles);
    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
    citySpinner.setAdapter(adapter);
  }

	/**
	 * Only the progress bar reacts to the state; the form controls stay visible in every state.
	 */
	void setViewState(LoadState state)
  {
    if (LoadState.Loading.equals(state))
    {
      loadingBar.setVisibility(View.VISIBLE);
    }
    
    if (LoadState.Loaded.equals(state))
    {
      loadingBar.setVisibility(View.GONE);
    }
    
    if (LoadState.Empty.equals(state))
    {
      loadingBar.setVisibility(View.GONE);
    }
  }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frame_lottery_statistic_quick, container, false);
		pairNumberInput = (EditText) rootView.findViewById(R.id.lottery_statistic_pairnumber);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.list_loading);
		regionSpinner = (Spinner) rootView.findViewById(R.id.spinner_region);
		citySpinner = (Spinner) rootView.findViewById(R.id.spinner_city);
		typeSpinner = (Spinner) rootView.findViewById(R.id.spinner_type);
		timeSpinner = (Spinner) rootView.findViewById(R.id.spinner_time);
		radioGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup);
		viewButton = (Button) rootView.findViewById(R.id.btl_lottery_statistic_view);
		return rootView;
	}

	/**
	 * Scope changes are not acted on here; the submit listener reads the checked button when it is
	 * pressed.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		
	}


}
