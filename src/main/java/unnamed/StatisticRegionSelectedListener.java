/*
 * On a region pick, reuses the stored city list when results already holds that region, and
 * otherwise requests it with "lot.stc".
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class StatisticRegionSelectedListener implements AdapterView.OnItemSelectedListener {
  final LotteryStatisticQuickFragment fragment;

  StatisticRegionSelectedListener(LotteryStatisticQuickFragment fragment)
  {
    this.fragment = fragment;
  }

  @SuppressWarnings("rawtypes")
  @Override
  public void onItemSelected(AdapterView parent, View v, int position, long id)
  {
    // Regions are numbered from one, so position 0 becomes "1".
    String selectedId = String.valueOf(position+1);
    fragment.selectedRegionId = selectedId;
    
    Boolean cached = false;
    // The handler replaces results on each reply, so a match is found only when the picked region
    // is the one loaded last.
    for (IdTitleItem item : (List<IdTitleItem>) fragment.results)
    {
      if (item.url.equals(selectedId))
      {
        cached = true;
        break;
      }
    }
    
    if (cached)
    {
      fragment.filterByRegion(fragment.selectedRegionId);
      fragment.updateCityAdapter();
    }
    else
    {
      fragment.command = "lot.stc";
      fragment.requestStatistics(fragment.command);
    }
  }
  
  @SuppressWarnings("rawtypes")
  @Override
  public void onNothingSelected(AdapterView parent)
  {
    
  }
}
