/*
 * Processes replies for LotteryStatisticQuickFragment after its handle() posts them. An error
 * reply shows a toast and the empty state, and so does a reply without rows. A "lot.stc" reply
 * with rows replaces the fragment's results, refilters ids and titles for the selected region,
 * refreshes the city spinner and hides the loading bar.
 */
package unnamed;

import android.os.Message;

import com.belrotro.vinabox.R;

final class StatisticQuickHandler extends MessageHandlerBase {
  final LotteryStatisticQuickFragment fragment;

  StatisticQuickHandler(LotteryStatisticQuickFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message message)
  {
    Request req = (Request) message.obj;
    if (req != null && message.what == 0)
    {
      String command = req.getName();
      ValueMap map = req.getParams();
      // Any reply, error or not, ends the in-flight request so that the next request can go out.
      fragment.loading = false;
      if (map.containsKey("ec"))
      {
        String emText = map.getString("em");
        if (AppUtils.isEmpty(emText))
        {
          emText = fragment.getString(R.string.msg_request_error);
        }
        DialogUtils.showToast(fragment.activity.getApplicationContext(), emText);
        fragment.setViewState(LoadState.Empty);
      }
      else
      {
        ListValue lv = map.getList("rs");
        if (lv == null || lv.size() == 0)
        {
          fragment.setViewState(LoadState.Empty);
        }
        else
        {
          if ("lot.stc".equals(command))
          {
            fragment.results.clear();
            for (int i = 0; i < lv.size(); i ++)
            {
              IdTitleItem item = new IdTitleItem();
              // Each "id" must be a decimal string, or Integer.valueOf throws. Every item is
              // tagged with the region selected at the time the reply is handled.
              item.id = Integer.valueOf(lv.getStruct(i).getString("id"));
              item.title = lv.getStruct(i).getString("tl");
              item.url = fragment.selectedRegionId;
              fragment.results.add(item);
            }
            
            fragment.filterByRegion(fragment.selectedRegionId);
            
            fragment.updateCityAdapter();
            fragment.setViewState(LoadState.Loaded);
          }
        }
      }
    }
  }
}
