package com.actionbarsherlock.viewpaper.extensions;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import unnamed.TabProvider;

/**
 * Stand-in for ViewPagerExtensions' ScrollingTabsView (no jar is served): the tabs of a
 * FixedTabsView, each as wide as it needs, in a row that scrolls sideways to the selected tab.
 */
public class ScrollingTabsView extends HorizontalScrollView {

    private final FixedTabsView tabs;

    public ScrollingTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new FixedTabsView(context, null);
        tabs.fixed = false;
        addView(tabs);
    }

    public void setAdapter(TabProvider provider) {
        tabs.setAdapter(provider);
    }

    public void setViewPager(ViewPager viewPager) {
        tabs.setViewPager(viewPager);
    }
}
