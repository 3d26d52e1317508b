/*
 * Retries after an empty or failed load; clearing loading first keeps loadData's in-flight check
 * from dropping the request.
 */
package unnamed;

import android.view.View;

final class RetryClickListener7 implements android.view.View.OnClickListener {

	final SportBetFragment fragment;
	
	RetryClickListener7(SportBetFragment owner) {
		fragment = owner;
	}
	
	@Override
	public void onClick(View view) {
		fragment.loading=false;
		fragment.loadData(fragment.command);
	}
}
