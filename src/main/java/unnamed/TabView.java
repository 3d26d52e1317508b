package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.belrotro.vinabox.R;
import com.viewpagerindicator.TabPageIndicator;

public final class TabView extends TextView
{
    /**
     * Sets the package-visible index from outside the package.
     */
    public static void setIndex(TabView tabview, int i)
    {
        tabview.index = i;
    }

    public TabView(TabPageIndicator tabpageindicator, Context context)
    {
        super(context, null, R.attr.vpiTabPageIndicatorStyle);
        indicator = tabpageindicator;
    }

    /**
     * The first pass yields the natural width. A second pass runs only when TabPageIndicator.c
     * returns a positive value below that width. Height spec j passes through unchanged.
     */
    public final void onMeasure(int i, int j)
    {
        super.onMeasure(i, j);
        // Clamp the tab to the indicator's maximum tab width
        if(TabPageIndicator.c(indicator) > 0 && getMeasuredWidth() > TabPageIndicator.c(indicator))
            super.onMeasure(android.view.View.MeasureSpec.makeMeasureSpec(TabPageIndicator.c(indicator), android.view.View.MeasureSpec.EXACTLY), j);
    }

    int index;
    final TabPageIndicator indicator;
}
