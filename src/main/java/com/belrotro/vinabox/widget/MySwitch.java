package com.belrotro.vinabox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The two-state switch of the profile screen: a tap turns it on or off and tells the listener set
 * with setOnCheckedChangeListener; setChecked sets it from code.
 */
public class MySwitch extends Switch {

    public MySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
