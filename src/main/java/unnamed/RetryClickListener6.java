/*
 * Retry tap on the empty view that only clears the fragment's requesting flag, letting the next
 * request through; it sends nothing itself.
 */
package unnamed;

import android.view.View;

final class RetryClickListener6 implements View.OnClickListener
{
  final LotteryHomeFragment owner;

  RetryClickListener6(LotteryHomeFragment fragment)
  {
	  owner = fragment;
  }
  
  @Override
  public final void onClick(View view)
  {
    owner.requesting = false;
  }
}
