/*
 * Runnable that lowers an alpha on the indicator step by step while a(indicator) is true,
 * invalidating the view each step and reposting itself every 30 ms until the alpha reaches 0.
 */
package unnamed;

import com.viewpagerindicator.UnderlinePageIndicator;

public final class UnderlineFadeRunnable
    implements Runnable
{
    public final void run()
    {
        if(UnderlinePageIndicator.a(indicator))
        {
            // Subtracts c(indicator) from the alpha of b(indicator), floored at 0; an alpha of 20
            // minus 30 gives 0, which ends the loop.
            int alpha = Math.max(UnderlinePageIndicator.b(indicator).getAlpha() - UnderlinePageIndicator.c(indicator), 0);
            UnderlinePageIndicator.b(indicator).setAlpha(alpha);
            indicator.invalidate();
            // The repost stops once alpha is 0.
            if(alpha > 0)
                indicator.postDelayed(this, 30L);
        }
    }

    public UnderlineFadeRunnable(UnderlinePageIndicator indicator)
    {
        this.indicator = indicator;
    }

    final UnderlinePageIndicator indicator;
}
