package com.actionbarsherlock.app;

import android.content.Context;
import android.widget.SpinnerAdapter;

/**
 * Stand-in for ActionBarSherlock's ActionBar; hands each call on to the platform ActionBar.
 */
public class ActionBar {
	public static final int NAVIGATION_MODE_LIST = android.app.ActionBar.NAVIGATION_MODE_LIST;

	final android.app.ActionBar bar;

	public ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public void setTitle(CharSequence title) {
		bar.setTitle(title);
	}

	public void setTitle(int resId) {
		bar.setTitle(resId);
	}

	public void setSubtitle(CharSequence subtitle) {
		bar.setSubtitle(subtitle);
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	public void show() {
		bar.show();
	}

	public void hide() {
		bar.hide();
	}

	public Context getThemedContext() {
		return bar.getThemedContext();
	}

	public CharSequence getTitle() {
		return bar.getTitle();
	}

	public void setNavigationMode(int mode) {
		bar.setNavigationMode(mode);
	}

	public void setListNavigationCallbacks(SpinnerAdapter adapter, final OnNavigationListener listener) {
		bar.setListNavigationCallbacks(adapter, new android.app.ActionBar.OnNavigationListener() {
			@Override
			public boolean onNavigationItemSelected(int itemPosition, long itemId) {
				return listener.onNavigationItemSelected(itemPosition, itemId);
			}
		});
	}

	/**
	 * Zero-argument setters of the main and player screens whose real counterpart the code does
	 * not show; they leave the bar as it is.
	 */
	public void b() {
	}

	public void d() {
	}

	/** The listener of the list navigation: the position and id of the chosen entry. */
	public interface OnNavigationListener {
		boolean onNavigationItemSelected(int itemPosition, long itemId);
	}
}
