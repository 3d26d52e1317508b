/*
 * Retries the "lot.tk" request from the empty text, clearing the requesting flag first so that
 * requestStatistics does not skip the send.
 */
package unnamed;

import android.view.View;

final class StatisticRetryClickListener implements View.OnClickListener
{
  final LotteryStatisticFragment2 fragment;

  StatisticRetryClickListener(LotteryStatisticFragment2 fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    fragment.requesting = false;
    fragment.requestStatistics("lot.tk");
  }
}
