/*
 * Bridges each java.util.Timer tick to the UI: run executes on the timer's own thread and posts a
 * CountdownUpdater to the owner fragment's activity, so the hour, minute and second views are
 * changed on the UI thread, as Android requires for views.
 */
package unnamed;

import android.widget.TextView;

import java.util.TimerTask;

final class CountdownTask extends TimerTask
{
    final LotteryResultFragment owner;
    private final TextView hourView;
    private final TextView minuteView;
    private final TextView secondView;

    CountdownTask(final LotteryResultFragment owner, final TextView tvHour, final TextView tvMinute, final TextView tvSecond)
    {
        super();
        this.owner = owner;
        this.hourView = tvHour;
        this.minuteView = tvMinute;
        this.secondView = tvSecond;
    }

    @Override
    public final void run()
    {
        owner.activity.runOnUiThread(new CountdownUpdater(this, this.hourView, this.minuteView, this.secondView));
    }
}
