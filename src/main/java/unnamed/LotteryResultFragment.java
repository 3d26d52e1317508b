/*
 * Shows one lottery result board, or a countdown to its drawing time when the result is not yet
 * out. onActivityCreated reads title, target time, command, id and a preloaded PlaylistItem from
 * the arguments. onResume registers for "lot.les" and "lot.le1" replies, then either sends a
 * single "lot.le1" request or, for command "lot.lrs", draws the preloaded board. handle forwards
 * matching replies to ResultHandler, which calls showResult or builds a countdown from
 * secondsUntil, secondsLeft, timer and CountdownTask. onPause unregisters and finishes the hosting
 * activity.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public final class LotteryResultFragment extends BaseMenuFragment
{
    /**
     * Remaining countdown seconds, set by ResultHandler from secondsUntil and lowered once per
     * tick by CountdownUpdater.
     */
    int secondsLeft;
    LinearLayout contentLayout;
    SherlockFragmentActivity activity;
    Timer timer;
    TimerTask timerTask;
    /**
     * requesting blocks a second "lot.le1" request while one is outstanding; ResultHandler clears
     * it when any reply arrives.
     */
    boolean requesting = false;
    /**
     * loadPending lets the "lot.le1" request go out on the first qualifying resume only;
     * ResultHandler also clears it when the session is not valid.
     */
    boolean loadPending = true;
    String targetTime;
    String title;
    private View rootView;
    private Bundle arguments;
    private String lotteryId;
    private String command;
    private PlaylistItem result = null;
    private final MessageHandlerBase handler = new ResultHandler(this);

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        this.activity = this.sherlockActivity;
        this.arguments = this.getArguments();
        // The fields are filled only when both the activity and the arguments exist; onResume
        // relies on command having been set here.
        if (this.activity != null && this.arguments != null)
        {
            this.activity.setSupportProgressBarIndeterminateVisibility(false);
            this.title = this.arguments.getString("tl");
            this.targetTime = this.arguments.getString("tm");
            this.command = this.arguments.getString("cmd");
            this.lotteryId = this.arguments.getString("id");
            this.result = (PlaylistItem) this.arguments.getSerializable("bd");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.frame_scroll, container, false);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.frame_root_content);
        return rootView;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        NetworkManager.instance.unregisterListener("lot.les");
        NetworkManager.instance.unregisterListener("lot.le1");
        // Finishing the activity on pause means leaving this screen closes it instead of keeping
        // it to return to.
        activity.finish();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        NetworkManager.instance.registerHandler("lot.les", LotteryResultFragment.this);
        NetworkManager.instance.registerHandler("lot.le1", LotteryResultFragment.this);
        if (loadPending && command.equals("lot.le1"))
        {
            loadPending = false;
            final ValueMap params = ValueMap.newBuilder(1).put("id", lotteryId).build();
            // With no connection, no request is sent and loadPending stays false, so a later
            // resume does not retry.
            if (NetworkManager.instance.isConnected())
            {
                if (!requesting)
                {
                    final Command request = CommandFactory.createExtensionCommand("lot.le1", params);
                    requesting = true;
                    activity.setSupportProgressBarIndeterminateVisibility(true);
                    NetworkManager.instance.sendCommand(request);
                }
            }
            else if (!MyApplication.sessionReady)
            {
                // sessionReady acts as a show-once flag: the connection-failure dialog appears
                // only while it is false, and showing it sets it.
                MyApplication.sessionReady = true;
                DialogUtils.showInfoDialogWithReset(activity, getString(R.string.msg_caption), getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
            }
        }
        else
            if (command.equals("lot.lrs"))
            {
                // For "lot.lrs" the board arrives in the arguments under "bd", so no network
                // request is made.
                if (result != null)
                {
                    showResult(result);
                }
            }
    }

    void showResult(final PlaylistItem result)
    {
        // Clearing first makes a repeat call replace the board instead of appending a second one.
        this.contentLayout.removeAllViews();
        final TextView title = (TextView) View.inflate(activity.getApplicationContext(), R.layout.item_title, null);
        // Type 0 adds a second title line under the draw-date line.
        if (result.type == 0)
            title.setText(String.format(LotteryResultFragment.this.getString(R.string.title_xoso_ngayquay), result.title) + "\n"
                    + LotteryResultFragment.this.getString(R.string.title_xoso_dangquay));
        else
            title.setText(String.format(LotteryResultFragment.this.getString(R.string.title_xoso_ngayquay), result.title));
        this.contentLayout.addView(title);
        final String prize = getString(R.string.title_xoso_giai);
        final String special = getString(R.string.title_xoso_dacbiet);
        String loto = "";
        // result.tags must hold at least nine entries: entry 0 is the special row on a yellow1
        // background, entries 3 to 5 go through formatDashedLines, and the rest are shown as
        // given.
        for (int i = 0; i < 9; ++i)
        {
            // Only tags that pass isDigitsOrDash join the loto string, each followed by "-".
            if (AppUtils.isDigitsOrDash(result.tags[i]))
                loto = loto + result.tags[i] + "-";
            final View item = View.inflate(activity.getApplicationContext(), R.layout.item_lottery_result, null);
            if (i == 0)
            {
                item.setBackgroundColor(getResources().getColor(R.color.yellow1));
                ((TextView) item.findViewById(R.id.item_lottery_result_prize)).setText(special);
                ((TextView) item.findViewById(R.id.item_lottery_result_content)).setText(result.tags[i]);
            }
            else
            {
                ((TextView) item.findViewById(R.id.item_lottery_result_prize)).setText(String.format(prize, String.valueOf(i)));
                if (i == 3 || i == 4 || i == 5)
                    ((TextView) item.findViewById(R.id.item_lottery_result_content)).setText(AppUtils.formatDashedLines(result.tags[i]));
                else
                    ((TextView) item.findViewById(R.id.item_lottery_result_content)).setText(result.tags[i]);
            }
            this.contentLayout.addView(item);
        }
        // Collapses dashes doubled where a tag already ends in one, e.g. appending "12-" then "-"
        // yields "12--", which becomes "12-".
        loto = loto.replace("--", "-");
        // A null rong skips the whole loto section; otherwise it must hold at least ten entries,
        // read at indexes 0 to 9.
        final String[] rong = AppUtils.groupByLastDigits(loto);
        if (rong != null)
        {
            final TextView loto1 = (TextView) View.inflate(activity.getApplicationContext(), R.layout.item_title, null);
            loto1.setText(getString(R.string.title_xoso_loto0));
            this.contentLayout.addView(loto1);
            // j = -1 builds the yellow header row; j from 0 to 9 labels each row with its digit
            // and shows rong[j].
            for (int j = -1; j < 10; ++j)
            {
                final View item2 = View.inflate(activity.getApplicationContext(), R.layout.item_lottery_result, null);
                if (j == -1)
                {
                    item2.setBackgroundColor(getResources().getColor(R.color.yellow));
                    ((TextView) item2.findViewById(R.id.item_lottery_result_prize)).setText(R.string.title_xoso_loto1);
                    ((TextView) item2.findViewById(R.id.item_lottery_result_content)).setText(R.string.title_xoso_loto2);
                }
                else
                {
                    ((TextView) item2.findViewById(R.id.item_lottery_result_prize)).setText(String.valueOf(j));
                    ((TextView) item2.findViewById(R.id.item_lottery_result_content)).setText(rong[j]);
                }
                this.contentLayout.addView(item2);
            }
        }
    }

    // Seconds from now until the given "HH:mm" time of today; an unparsable time counts as 00:00.
    static int secondsUntil(final String time)
    {
        final Calendar calendar = Calendar.getInstance();
        // Example: at 17:30:00 with "18:15", nowSec is 63000 and targetSec 65700, so the result is
        // 2700; after the target time the result is negative, since only today's clock is used.
        final int nowSec = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
        int targetSec = 0;
        try
        {
            // Expects two hour digits at the start and minutes from index 3 on; "9:05" fails to
            // parse, and a null time also ends in the catch, so both leave targetSec at 0.
            final String subDay = time.substring(0, 2);
            final String subMin = time.substring(3);
            final int h = Integer.parseInt(subDay);
            final int m = Integer.parseInt(subMin);
            targetSec = h * 3600 + m * 60;
        }
        catch (Exception ex) {}
        return targetSec - nowSec;
    }

    @Override
    public final void handle(final Request request)
    {
        super.handle(request);
        final String name = request.getName();
        // Only these three reply names are queued for ResultHandler; any other name stops after
        // super.handle. what 0 is the only code ResultHandler acts on.
        if ("lot.les".equals(name) || "lot.le1".equals(name) || "lot.lrs".equals(name))
        {
            final Message msg = new Message();
            msg.what = 0;
            msg.obj = request;
            handler.sendMessage(msg);
        }
    }
}
