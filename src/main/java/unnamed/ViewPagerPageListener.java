/*
 * Keeps ViewPagerActivity's stored position and action bar title in step with the page the user
 * lands on; the scroll callbacks are empty.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.belrotro.vinabox.ViewPagerActivity;

public final class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
    final ViewPagerActivity activity;

    public ViewPagerPageListener(ViewPagerActivity paramViewPagerActivity) {
        this.activity = paramViewPagerActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int paramInt) {
    }

    @Override
    public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    // Shows the title of the newly selected page
    @Override
    public final void onPageSelected(int paramInt) {
        // Commands "ns.ls", "vod.cat", "ga.ls2", "eb.ls" and "fi.ls" hold TitleUrlItem entries,
        // whose url is shown as the title.
        if (ViewPagerActivity.getItems(this.activity) != null && ("ns.ls".equals(ViewPagerActivity.getCommand(this.activity)) || "vod.cat".equals(ViewPagerActivity.getCommand(this.activity)))
                || "ga.ls2".equals(ViewPagerActivity.getCommand(this.activity)) || "eb.ls".equals(ViewPagerActivity.getCommand(this.activity))
                || ViewPagerActivity.getCommand(this.activity).equals("fi.ls")) {
            // Position comes from the pager's current item, not the page index argument, and is
            // stored before the lookup below uses it.
            ViewPagerActivity.setPosition(this.activity, ViewPagerActivity.getPager(this.activity).getCurrentItem());
            TitleUrlItem localTitleUrlItem = (TitleUrlItem) ViewPagerActivity.getItems(this.activity).get(ViewPagerActivity.getPosition(this.activity));
            // A null entry at that position leaves the title unchanged.
            if (localTitleUrlItem != null)
                this.activity.getSherlock().getActionBar().setTitle(localTitleUrlItem.url);
        } else if (ViewPagerActivity.getItems(this.activity) != null && "wt.dt".equals(ViewPagerActivity.getCommand(this.activity))) {
            ViewPagerActivity.setPosition(this.activity, ViewPagerActivity.getPager(this.activity).getCurrentItem());
            ItemEntry localItemEntry = (ItemEntry) ViewPagerActivity.getItems(this.activity).get(ViewPagerActivity.getPosition(this.activity));
            if (localItemEntry != null)
                this.activity.getSherlock().getActionBar().setTitle(localItemEntry.title);
        }
    }
}
