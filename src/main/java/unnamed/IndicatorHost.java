package unnamed;

import android.support.v4.view.ViewPager;

/**
 * Adds nothing to ViewPager.OnPageChangeListener; implementers need only its methods.
 */
public interface IndicatorHost extends ViewPager.OnPageChangeListener
{
}
