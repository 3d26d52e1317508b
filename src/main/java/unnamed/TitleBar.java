package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belrotro.vinabox.R;

/**
 * A screen's title bar: the header row (iv_left back icon, titleText, iv_right) shown as the
 * action bar's custom view; the back icon and the title stay hidden until enabled.
 */
public final class TitleBar {

	private final Activity activity;
	private View headerView;

	public TitleBar(Activity activity) {
		this.activity = activity;
	}

	public TitleBar getHeader() {
		return this;
	}

	public View getHeaderView() {
		if (headerView == null) {
			headerView = activity.getLayoutInflater().inflate(R.layout.title_bar_header, null);
			ActionBar bar = activity.getActionBar();
			if (bar != null) {
				bar.setDisplayShowCustomEnabled(true);
				bar.setCustomView(headerView);
			}
		}
		return headerView;
	}

	public void enableBackButton() {
		getHeaderView().findViewById(R.id.iv_left).setVisibility(View.VISIBLE);
	}

	public void enableTitle() {
		TextView title = (TextView) getHeaderView().findViewById(R.id.titleText);
		title.setText(activity.getTitle());
		title.setVisibility(View.VISIBLE);
	}
}
