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
    public static void setIndex(TabView tabView, int index)
    {
        tabView.index = index;
    }

    public TabView(TabPageIndicator indicator, Context context)
    {
        super(context, null, R.attr.vpiTabPageIndicatorStyle);
        this.indicator = indicator;
    }

    /**
     * The first pass yields the natural width. A second pass runs only when TabPageIndicator.c
     * returns a positive value below that width. The height spec passes through unchanged.
     */
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Clamp the tab to the indicator's maximum tab width
        if(TabPageIndicator.c(indicator) > 0 && getMeasuredWidth() > TabPageIndicator.c(indicator))
            super.onMeasure(android.view.View.MeasureSpec.makeMeasureSpec(TabPageIndicator.c(indicator), android.view.View.MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    int index;
    final TabPageIndicator indicator;
}
