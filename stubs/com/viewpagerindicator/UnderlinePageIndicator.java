package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.UnderlineFadeRunnable;

/**
 * Stand-in for ViewPagerIndicator's UnderlinePageIndicator, with only what unnamed's
 * UnderlineFadeRunnable and UnderlineStartFadeRunnable read: whether the underline fades, its
 * paint, the alpha step of a fade, and the runnable that fades it. No screen of the app shows one.
 */
public class UnderlinePageIndicator extends View {

    boolean fades = true;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int fadeBy = 0x20;
    final Runnable fadeRunnable = new UnderlineFadeRunnable(this);

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean a(UnderlinePageIndicator indicator) {
        return indicator.fades;
    }

    public static Paint b(UnderlinePageIndicator indicator) {
        return indicator.paint;
    }

    public static int c(UnderlinePageIndicator indicator) {
        return indicator.fadeBy;
    }

    public static Runnable d(UnderlinePageIndicator indicator) {
        return indicator.fadeRunnable;
    }
}
