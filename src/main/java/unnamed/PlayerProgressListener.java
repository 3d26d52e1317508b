package unnamed;

import android.support.v4.view.ViewPager;

import com.belrotro.vinabox.AudioActivity;

/**
 * Forwards the selected page to the activity's footer tabs.
 */
public final class PlayerProgressListener implements ViewPager.OnPageChangeListener {

    public PlayerProgressListener(AudioActivity activity) {
        this.activity = activity;
        this.progress = 0;
    }

    public final void onPageSelected(int position) {
        this.activity.footerFragment.selectTab(position);
    }

    /**
     * Offsets are ignored; only onPageSelected moves the view.
     */
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    public final void onPageScrollStateChanged(int progress) {
        this.progress = progress;
    }

    final AudioActivity activity;
    private int progress;
}
