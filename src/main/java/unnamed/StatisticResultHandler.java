/*
 * Turns a "lot.tk" reply into rows in LotteryStatisticFragment2's resultContainer. For a reply
 * without "ec" whose "rs" list has entries, it clears the container and adds a title view, a
 * highlighted header row and one row per entry, then shows the loaded state. An error reply toasts
 * its message and shows the empty state, and so does a reply without rows.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.belrotro.vinabox.R;

final class StatisticResultHandler extends MessageHandlerBase
{
  final LotteryStatisticFragment2 fragment;

  StatisticResultHandler(LotteryStatisticFragment2 statisticQuickListActivity)
  {
    this.fragment = statisticQuickListActivity;
  }

  @Override
  public void handleMessage(Message message)
  {
    Request req = (Request) message.obj;
    if (req != null && message.what == 0)
    {
      ValueMap map = req.getParams();
      // Cleared on every reply so that a later request is not blocked.
      fragment.requesting = false;
      if (map.containsKey("ec"))
      {
        // "em" carries the reply's message text; msg_request_error is used when it is missing or
        // empty.
        String emText = map.getString("em");
        if (AppUtils.isEmpty(emText))
        {
          emText = fragment.getString(R.string.msg_request_error);
        }
        DialogUtils.showToast(fragment.activity, emText);
        fragment.setViewState(LoadState.Empty);
      }
      else
      {
        ListValue lv = map.getList("rs");
        int count = lv != null ? lv.size() : 0;
        if (count == 0 || count <= 0)
        {
          fragment.setViewState(LoadState.Empty);
        }
        else
        {
          // Clearing first keeps a repeated request from appending a second table.
          fragment.resultContainer.removeAllViews();
          TextView textTitle = (TextView) View.inflate(fragment.activity, R.layout.item_title, null);
          textTitle.setText(fragment.getString(R.string.title_xoso_statistic_result));
          fragment.resultContainer.addView(textTitle);
          
          // The header reuses the row layout with a yellow1 background, so its three columns line
          // up with the rows below.
          View header = View.inflate(fragment.activity, R.layout.item_lottery_statistic, null);
          header.setBackgroundColor(fragment.getResources().getColor(R.color.yellow1));
          // typeCode below 3 labels the first column for single numbers, and 3 or above for number
          // pairs; the same test picks "lpd" or "lp" in each row, so header and rows agree.
          if (fragment.typeCode < 3)
          {
            ((TextView) header.findViewById(R.id.item_lottery_result_prize)).setText(fragment.activity
                .getString(R.string.title_xoso_so));
          }
          else
          {
            ((TextView) header.findViewById(R.id.item_lottery_result_prize)).setText(fragment.activity
                .getString(R.string.title_xoso_capso));
          }
          ((TextView) header.findViewById(R.id.item_lottery_result_content)).setText(fragment.activity
              .getString(R.string.title_xoso_solan));
          ((TextView) header.findViewById(R.id.item_lottery_result_lasttime)).setText(fragment.activity
              .getString(R.string.title_xoso_lasttime));
          fragment.resultContainer.addView(header);
          
          // Each entry gives a row with its number, its count from "qu" and its last-occurrence
          // text from "lrn".
          for (int i = 0; i < lv.size(); i++)
          {
            View itemLayout = View.inflate(fragment.activity, R.layout.item_lottery_statistic, null);
            // For example, typeCode 2 shows the int "lpd" as text, while typeCode 3 shows the
            // string "lp" as it is.
            if (fragment.typeCode < 3)
            {
              ((TextView) itemLayout.findViewById(R.id.item_lottery_result_prize)).setText(String.valueOf(lv
                  .getStruct(i).getInt("lpd")));
            }
            else
            {
              ((TextView) itemLayout.findViewById(R.id.item_lottery_result_prize)).setText(lv.getStruct(i)
                  .getString("lp"));
            }
            ((TextView) itemLayout.findViewById(R.id.item_lottery_result_content)).setText(String.valueOf(lv
                .getStruct(i).getInt("qu")));
            ((TextView) itemLayout.findViewById(R.id.item_lottery_result_lasttime)).setText(lv.getStruct(i)
                .getString("lrn"));
            fragment.resultContainer.addView(itemLayout);
          }
          
          fragment.setViewState(LoadState.Loaded);
        }
      }
    }
  }
}
