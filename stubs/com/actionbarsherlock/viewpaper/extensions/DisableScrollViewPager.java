package com.actionbarsherlock.viewpaper.extensions;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Stand-in for ViewPagerExtensions' DisableScrollViewPager (no jar is served): a support ViewPager
 * whose paging by swipe can be switched off; setCurrentItem still turns the page.
 */
public class DisableScrollViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public DisableScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }
}
