package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Stand-in for ViewPagerIndicator's TabPageIndicator, with only what unnamed.TabView reads: the
 * widest a tab may be (0 = no limit). No screen of the app shows one.
 */
public class TabPageIndicator extends HorizontalScrollView {

    int maxTabWidth;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int c(TabPageIndicator indicator) {
        return indicator.maxTabWidth;
    }
}
