package com.actionbarsherlock.viewpaper.extensions;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.TabProvider;

/**
 * Stand-in for ViewPagerExtensions' FixedTabsView (no jar is served): a row of tabs of equal width,
 * one per page of the ViewPager it is bound to, made by the TabProvider. A tapped tab turns the
 * pager to its page, and the tab of the page shown is the selected one.
 */
public class FixedTabsView extends LinearLayout implements ViewPager.OnPageChangeListener {

    /** false in a ScrollingTabsView, where each tab keeps its own width. */
    boolean fixed = true;
    private TabProvider adapter;
    private ViewPager pager;

    public FixedTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(TabProvider provider) {
        adapter = provider;
        fill();
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.setOnPageChangeListener(this);
        fill();
    }

    private void fill() {
        removeAllViews();
        if (adapter == null || pager == null || pager.getAdapter() == null)
            return;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            View tab = adapter.getTabView(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            addView(tab, fixed ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setSelected(i == position);
        View tab = getChildAt(position);
        if (tab != null)
            tab.requestRectangleOnScreen(new Rect(0, 0, tab.getWidth(), tab.getHeight()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
