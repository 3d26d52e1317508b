/*
 * Reacts to a region choice in the region spinner. It derives regionId from the spinner position
 * and, when pairs already holds items for that region, refilters and refills the city spinner
 * directly; otherwise it asks the fragment to fetch the region, and StatisticHandler fills the
 * spinner when the reply arrives.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.Iterator;

final class PairItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    final LotteryStatisticFragment fragment;

    PairItemSelectedListener(final LotteryStatisticFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View selectedView, final int position, final long id)
    {
        // Region ids follow the spinner position: position 0 gives "1", position 2 gives "3".
        fragment.regionId = String.valueOf(position + 1);
        Boolean isFound = false;
        final Iterator iterator = fragment.pairs.iterator();
        while (iterator.hasNext())
        {
            final IdTitleItem item = (IdTitleItem) iterator.next();
            if (item.url.equals(fragment.regionId))
            {
                isFound = true;
                break;
            }
        }
        // Cached regions cost no request; a new region triggers loadStatistic, which does nothing
        // while another request is outstanding.
        if (isFound)
        {
            fragment.filterByRegion(fragment.regionId);
            fragment.fillCitySpinner();
        }
        else
        {
            fragment.command = "lot.stc.pai";
            fragment.loadStatistic(fragment.command);
        }
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> parent)
    {
    }
}
