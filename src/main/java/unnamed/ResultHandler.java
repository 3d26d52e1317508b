/*
 * Handles queued replies for LotteryResultFragment. When the session is not valid, it only resets
 * the fragment's loading flags. A "lot.le1" reply either draws the board through showResult,
 * starts a one-second CountdownTask timer while the target time is still ahead, shows the server's
 * text, or shows a toast. A "lot.lrs" reply is parsed directly into a board.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrotro.vinabox.R;

import java.util.Timer;

final class ResultHandler extends MessageHandlerBase
{
    final LotteryResultFragment owner;

    ResultHandler(final LotteryResultFragment owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(final Message msg)
    {
        final Request request = (Request) msg.obj;
        // sessionValid comes from the fragment base; when it is false the reply is dropped and
        // loadPending, requesting and the progress indicator are reset.
        if (!owner.sessionValid)
        {
            owner.loadPending = false;
            owner.requesting = false;
            owner.activity.setSupportProgressBarIndeterminateVisibility(false);
        }
        else
        {
            if (request != null && msg.what == 0)
            {
                final String name = request.getName();
                final ValueMap params = request.getParams();
                PlaylistItem result = null;
                // requesting is cleared for every handled reply, so a new request may follow.
                owner.requesting = false;
                // "lot.les" replies pass the fragment's filter but match no branch, so for them
                // only requesting is cleared.
                if ("lot.le1".equals(name))
                {
                    owner.activity.setSupportProgressBarIndeterminateVisibility(false);
                    // A "lot.le1" reply either has "rs" holding the board, or "ec" with an
                    // optional "em" text.
                    if (params != null && params.containsKey("rs"))
                    {
                        final ValueMap response = params.getStruct("rs");
                        if (response != null)
                            result = ParseHelper.parseLotteryBoard(response);
                        if (result != null)
                            owner.showResult(result);
                        else
                            DialogUtils.showToast(owner.activity.getApplicationContext(),
                                    owner.getString(R.string.msg_request_error));
                    }
                    else
                        if (params != null && params.containsKey("ec"))
                        {
                            final int ec = params.getInt("ec");
                            // With ec 0 and the target time still ahead, a wait screen with a
                            // countdown replaces the content. E.g. 2700 seconds left shows 0, 44,
                            // 59 after the first tick.
                            if (ec == 0)
                            {
                                if (LotteryResultFragment.secondsUntil(owner.targetTime) > 0)
                                {
                                    owner.contentLayout.removeAllViews();
                                    final View item = View.inflate(owner.activity.getApplicationContext(),
                                            R.layout.frame_lottery_live_wait, null);
                                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    owner.contentLayout.addView(item, layoutParams);
                                    final TextView cap = (TextView) item.findViewById(R.id.tv_title);
                                    final TextView tvHour = (TextView) item.findViewById(R.id.tv_hour);
                                    final TextView tvMinute = (TextView) item.findViewById(R.id.tv_minute);
                                    final TextView tvSecond = (TextView) item.findViewById(R.id.tv_second);
                                    cap.setText(String.format(owner.getString(R.string.msg_live_lottery_wait),
                                            owner.title, owner.targetTime));
                                    owner.secondsLeft = LotteryResultFragment.secondsUntil(owner.targetTime);
                                    owner.timer = new Timer();
                                    owner.timerTask = new CountdownTask(owner, tvHour, tvMinute, tvSecond);
                                    // The first tick runs at once, with zero delay, then every
                                    // 1000 ms; each tick posts a CountdownUpdater to the UI
                                    // thread.
                                    owner.timer.schedule(owner.timerTask, 0L, 1000L);
                                }
                                else
                                {
                                    // With ec 0 but the target time reached, passed or unparsable,
                                    // the "em" text is shown as a full-size notice in place of the
                                    // content.
                                    final String desc = params.getString("em");
                                    owner.contentLayout.removeAllViews();
                                    final View item = View.inflate(owner.activity.getApplicationContext(),
                                            R.layout.item_text_notice_live_lottery, null);
                                    ((TextView) item.findViewById(R.id.title)).setText(desc);
                                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    owner.contentLayout.addView(item, layoutParams);
                                }
                            }
                            else
                            {
                                // A nonzero ec shows "em" as a toast, or the generic request-error
                                // text when "em" is empty.
                                String desc = params.getString("em");
                                if (AppUtils.isEmpty(desc))
                                    desc = owner.getString(R.string.msg_request_error);
                                DialogUtils.showToast(owner.activity.getApplicationContext(), desc);
                            }
                        }
                        else
                        {
                            // A reply with neither "rs" nor "ec" gets the generic request-error
                            // toast.
                            DialogUtils.showToast(owner.activity.getApplicationContext(),
                                    owner.getString(R.string.msg_request_error));
                        }
                }
                else
                    if (name.equals("lot.lrs"))
                    {
                        // "lot.lrs" replies carry the board in params itself; any parse exception
                        // is swallowed and nothing is drawn.
                        try
                        {
                            result = ParseHelper.parseLotteryBoard(params);
                        }
                        catch (Exception ex) {}
                        if (result != null)
                            owner.showResult(result);
                    }
            }
        }
    }
}
