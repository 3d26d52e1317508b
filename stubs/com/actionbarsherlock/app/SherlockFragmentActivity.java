package com.actionbarsherlock.app;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.actionbarsherlock.ActionBarSherlock;


/**
 * Stand-in for ActionBarSherlock's SherlockFragmentActivity over the support-v4 r7
 * FragmentActivity and the platform action bar.
 */
public class SherlockFragmentActivity extends FragmentActivity {
	private ActionBarSherlock sherlock;
	private ProgressBar progress;

	public ActionBarSherlock getSherlock() {
		if (sherlock == null) {
			sherlock = new ActionBarSherlock(this);
		}
		return sherlock;
	}

	/**
	 * A spinning progress bar at the end of the action bar, on screens that requested the
	 * feature before onCreate.
	 */
	public void setSupportProgressBarIndeterminateVisibility(boolean visible) {
		android.app.ActionBar bar = getActionBar();
		if (bar == null || !getWindow().hasFeature(Window.FEATURE_INDETERMINATE_PROGRESS)) {
			return;
		}
		if (progress == null) {
			progress = new ProgressBar(bar.getThemedContext());
			progress.setIndeterminate(true);
			bar.setCustomView(progress, new android.app.ActionBar.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.END | Gravity.CENTER_VERTICAL));
		}
		bar.setDisplayShowCustomEnabled(visible);
	}
}
