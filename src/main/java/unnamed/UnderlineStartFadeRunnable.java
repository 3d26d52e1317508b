/*
 * Runnable that, when a(indicator) is true, posts the runnable returned by d(indicator) onto the
 * indicator view's queue, so it runs on a later pass instead of inline.
 */
package unnamed;

import com.viewpagerindicator.UnderlinePageIndicator;

public final class UnderlineStartFadeRunnable
    implements Runnable
{

    public final void run()
    {
        if(UnderlinePageIndicator.a(indicator))
            indicator.post(UnderlinePageIndicator.d(indicator));
    }

    public UnderlineStartFadeRunnable(UnderlinePageIndicator indicator)
    {
        this.indicator = indicator;
    }

    final UnderlinePageIndicator indicator;
}
