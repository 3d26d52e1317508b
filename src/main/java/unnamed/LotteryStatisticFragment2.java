/*
 * Shows a statistics table fetched with the "lot.tk" command, using the query carried by the host
 * activity's intent. onActivityCreated copies the intent extras into the query fields and sets the
 * action bar title, then onResume registers for "lot.tk" replies and sends the first request.
 * Replies arrive in handle(), which passes them to StatisticResultHandler; that handler fills
 * resultContainer and calls setViewState. When a reply is empty or an error, the empty text
 * becomes a retry button through StatisticRetryClickListener.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;

public final class LotteryStatisticFragment2 extends BaseMenuFragment
{
  SherlockFragmentActivity activity;
  private View rootView;
  ScrollView contentScroll;
  TextView emptyText;
  private boolean firstLoad = true;
  private String title = "";
  /**
   * Builds the result rows and switches the view state for each "lot.tk" reply.
   */
  private final MessageHandlerBase handler = new StatisticResultHandler(this);
  private final View.OnClickListener retryClickListener = new StatisticRetryClickListener(this);
  ProgressBar loadingBar;
  LinearLayout resultContainer;
  
  /**
   * These defaults are overwritten in onActivityCreated(). Missing string extras become null, except prizeFilter,
   * which falls back to a single space.
   */
  String lotteryId = "1";
  String defaultId = "1";
  String fromDate = "", toDate = "";
  String numberOfDays = "5";
  int scopeType = 0, typeCode = 3;
  String prizeFilter = "00";
  
  /**
   * Cleared by the result handler on each reply and by the retry listener; requestStatistics sends
   * only while it is false.
   */
  boolean requesting = false;
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Replies are routed here only between onResume and onPause, which drops the registration.
    NetworkManager.instance.registerHandler("lot.tk", this);
    // The instance is retained, so firstLoad keeps its value across configuration changes; only
    // the first resume fetches, and later resumes send nothing.
    if (firstLoad)
    {
      firstLoad = false;
      requestStatistics("lot.tk");
    }
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    NetworkManager.instance.unregisterListener("lot.tk");
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }
  
  @Override
  public void handle(Request request)
  {
    super.handle(request);
    
    // The reply goes in message.obj with what = 0, the only value StatisticResultHandler acts on,
    // so the views are updated in handleMessage rather than in the caller of handle().
    Message message = new Message();
    message.what = 0;
    message.obj = request;
    handler.sendMessage(message);
  }
  
  void requestStatistics(String command)
  {
    // When offline, no request is sent. The failure dialog appears only while
    // MyApplication.sessionReady is false, and setting the flag first keeps repeated calls from
    // stacking dialogs until it is cleared again.
    if (!NetworkManager.instance.isConnected())
    {
      if (!MyApplication.sessionReady)
      {
        MyApplication.sessionReady = true;
        DialogUtils.showInfoDialogWithReset(activity, getString(R.string.msg_caption),
            getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
      }
    }
    else
    {
      if (!requesting)
      {
        Command cmd = CommandFactory
            .createExtensionCommand(
                command,
                ValueMap.newBuilder(1)
                    .put("id", lotteryId)
                    .put("fr", fromDate)
                    .put("to", toDate)
                    .put("nd", numberOfDays)
                    .put("is", scopeType)
                    .put("ty", typeCode)
                    .put("lp", prizeFilter)
                    .build());
        // The loading bar is shown before sending; the reply handler then ends in either Loaded or
        // Empty.
        setViewState(LoadState.Loading);
        NetworkManager.instance.sendCommand(cmd);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.activity_lottery, container, false);
    contentScroll = (ScrollView) rootView.findViewById(R.id.activity_lottery_scrollcontent);
    resultContainer = (LinearLayout) rootView.findViewById(R.id.activity_lottery_content);
    emptyText = (TextView) rootView.findViewById(android.R.id.empty);
    loadingBar = (ProgressBar) rootView.findViewById(R.id.list_loading);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Retaining the instance keeps the query fields and firstLoad across configuration changes,
    // while the views are still rebuilt in onCreateView.
    setRetainInstance(true);
    activity = sherlockActivity;
    // The title falls back to title_xoso_thongkenhanh when the "tl" extra is missing or empty.
    title = AppUtils.isEmpty(activity.getIntent().getStringExtra("tl")) ? getString(R.string.title_xoso_thongkenhanh)
        : activity.getIntent().getStringExtra("tl");
    activity.getSherlock().getActionBar().setTitle(title);
    lotteryId = activity.getIntent().getStringExtra("id");
    fromDate = activity.getIntent().getStringExtra("fr");
    toDate = activity.getIntent().getStringExtra("to");
    numberOfDays = activity.getIntent().getStringExtra("nd");
    scopeType = activity.getIntent().getIntExtra("is", 0);
    // typeCode later picks the table's first column: below 3 the handler shows single numbers from
    // "lpd", and 3 or above shows pairs from "lp".
    typeCode = activity.getIntent().getIntExtra("ty", 0);
    prizeFilter = activity.getIntent().getStringExtra("lp");
    if (prizeFilter == null)
      prizeFilter = " ";
  }

  void setViewState(LoadState state)
  {
    // Each state sets all three views, so exactly one of scroll content, empty text and loading
    // bar is visible; any other state leaves them unchanged.
    if (LoadState.Loading.equals(state))
    {
      contentScroll.setVisibility(View.GONE);
      emptyText.setVisibility(View.GONE);
      loadingBar.setVisibility(View.VISIBLE);
    }

    if (LoadState.Loaded.equals(state))
    {
      contentScroll.setVisibility(View.VISIBLE);
      emptyText.setVisibility(View.GONE);
      loadingBar.setVisibility(View.GONE);
    }

    if (LoadState.Empty.equals(state))
    {
      contentScroll.setVisibility(View.GONE);
      emptyText.setVisibility(View.VISIBLE);
      // Only the Empty state makes the empty text clickable, so a tap there retries the request.
      emptyText.setOnClickListener(retryClickListener);
      loadingBar.setVisibility(View.GONE);
    }
  }

}
