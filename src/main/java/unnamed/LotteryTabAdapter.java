/*
 * Builds tab buttons whose titles come from a string-array resource chosen by tabKey; only the
 * "LOTTERY_STATISTIC" key loads titles.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.belrotro.vinabox.R;

public final class LotteryTabAdapter implements TabProvider {
	
	private String[] tabTitles;
	private String tabKey;
	private Activity activity;

	public LotteryTabAdapter(Activity activity, String tabKey) {
		super();
		this.activity = activity;
		this.tabKey = tabKey;
		
		// getTabView reads tabTitles.length, so it needs this key; any other key leaves tabTitles
		// null.
		if("LOTTERY_STATISTIC".equals(this.tabKey)) {
			this.tabTitles = activity.getResources().getStringArray(R.array.tab_lottery_statistic_activity);
		}
	}

	@Override
	public final View getTabView(int position) {
		Button button = null;
		LayoutInflater inflater = activity.getLayoutInflater();
		button = (Button) inflater.inflate(R.layout.item_tab_scrolling, null);
		// Positions past the array get a button with the layout's default text.
		if (position < this.tabTitles.length) {
			button.setText(this.tabTitles[position]);
		}
		return button;
	}
	
}
