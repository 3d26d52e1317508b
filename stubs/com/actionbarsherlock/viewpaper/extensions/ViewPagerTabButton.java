package com.actionbarsherlock.viewpaper.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for ViewPagerExtensions' ViewPagerTabButton (no jar is served): the button of one tab,
 * the root of the tab_fixed layout.
 */
public class ViewPagerTabButton extends Button {

    public ViewPagerTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
