/*
 * Supplies two fixed statistic pages to a ViewPager: the quick statistics fragment at index 0 and
 * the pair statistics fragment at index 1. Both are built once in the constructor with "cmd", "tl"
 * and "id" arguments, and getItem and getCount read the same list.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.belrotro.vinabox.LotteryStatisticActivity;
import com.belrotro.vinabox.R;

import java.util.ArrayList;

/**
 * Implementation of {@link BasePagerAdapter}.
 * 
 * @see BasePagerAdapter
 * @see LotteryStatisticActivity
 */
public final class StatisticPagerAdapter extends BasePagerAdapter {

    private final LotteryStatisticActivity activity;

    /**
     * Insertion order defines page order, so getCount returns 2.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    public StatisticPagerAdapter(LotteryStatisticActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
        
        // Define quick statistic page
        Bundle quickParams = new Bundle();
        LotteryStatisticQuickFragment quickFragment = new LotteryStatisticQuickFragment();

        quickParams.putString("cmd", "lot.qui");
        quickParams.putString("tl", this.activity.getString(R.string.title_xoso_thongkenhanh));
        // Both pages pass id "0" as a string.
        quickParams.putString("id", "0");

        quickFragment.setArguments(quickParams);
        fragments.add(quickFragment);
        
        // Define pair statistic page
        Bundle statisticParams = new Bundle();
        LotteryStatisticFragment statisticFragment = new LotteryStatisticFragment();

        statisticParams.putString("cmd", "lot.pai");
        statisticParams.putString("tl", this.activity.getString(R.string.title_xoso_thongkecapso));
        statisticParams.putString("id", "0");
        statisticFragment.setArguments(statisticParams);
        fragments.add(statisticFragment);
    }

    @Override
    public final Fragment getItem(int pageIndex) {
        // An index outside 0..1 throws IndexOutOfBoundsException from the list.
        return fragments.get(pageIndex);
    }

    /**
     * No call to super, so the base adapter's finishUpdate work is skipped on every update.
     */
    @Override
    public final void finishUpdate(Object pager) {
        // Intentionally empty
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

}
