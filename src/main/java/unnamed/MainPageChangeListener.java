/*
 * Sets the action bar title from the selected ViewPager page: page 0 gets the home title, page 1
 * the entertainment title, and any other index leaves the title unchanged.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.belrotro.vinabox.MainActivity;
import com.belrotro.vinabox.R;

/**
 * Implementation of {@link ViewPager.OnPageChangeListener}.
 * 
 * @see ViewPager.OnPageChangeListener
 * @see MainActivity
 */
public final class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    private final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Scroll callbacks need no work; only the final page selection changes the title.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
    	switch (position) 
    	{
    		case 0:
    			this.activity.getSherlock().getActionBar().setTitle(R.string.title_home_vinaphone);
    		break;
    		case 1:
    			this.activity.getSherlock().getActionBar().setTitle(R.string.title_home_entertainment);
    		break;
    		default:
    		break;
    	}
    }

}
