/*
 * Performs one countdown tick on the UI thread: it lowers the owner fragment's shared secondsLeft
 * by one, stops the owner's timer at zero, and writes the remaining hours, minutes and seconds
 * into the three views.
 */
package unnamed;

import android.widget.TextView;

final class CountdownUpdater implements Runnable
{
    final CountdownTask task;
    private final TextView hourView;
    private final TextView minuteView;
    private final TextView secondView;

    CountdownUpdater(final CountdownTask task, final TextView hourView, final TextView minuteView, final TextView secondView)
    {
        super();
        this.task = task;
        this.hourView = hourView;
        this.minuteView = minuteView;
        this.secondView = secondView;
    }

    @Override
    public final void run()
    {
        // A null timer on the owner means no countdown is running, so the tick changes nothing.
        if (task.owner.timer == null)
            return;
        else
        {
            --task.owner.secondsLeft;
            // Clamping to zero and cancelling the timer keeps the display at 0, 0, 0 and stops
            // further ticks from being scheduled.
            if (task.owner.secondsLeft <= 0)
            {
                task.owner.secondsLeft = 0;
                task.owner.timer.cancel();
            }
            // Splits the count into clock parts, e.g. 3725 gives 1 hour, 2 minutes, 5 seconds; the
            // numbers are shown without zero padding.
            final int h = task.owner.secondsLeft / 3600;
            final int m = task.owner.secondsLeft % 3600 / 60;
            final int s = task.owner.secondsLeft % 3600 % 60;
            hourView.setText(String.valueOf(h));
            minuteView.setText(String.valueOf(m));
            secondView.setText(String.valueOf(s));
        }
    }
}
