package com.actionbarsherlock.app;

import android.content.Context;
import android.widget.SpinnerAdapter;

/**
 * Stand-in for ActionBarSherlock's ActionBar under the short names the app calls (and setTitle,
 * which some screens call by its real name); hands each call on to the platform ActionBar.
 */
public class ActionBar {
	final android.app.ActionBar bar;

	public ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	/** setTitle */
	public void a(CharSequence title) {
		bar.setTitle(title);
	}

	public void setTitle(CharSequence title) {
		a(title);
	}

	/** setTitle */
	public void a(int resId) {
		bar.setTitle(resId);
	}

	/** setSubtitle */
	public void b(CharSequence subtitle) {
		bar.setSubtitle(subtitle);
	}

	/** setDisplayHomeAsUpEnabled */
	public void a(boolean showHomeAsUp) {
		bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	/** show */
	public void h() {
		bar.show();
	}

	/** hide */
	public void i() {
		bar.hide();
	}

	/** getThemedContext */
	public Context j() {
		return bar.getThemedContext();
	}

	/** getTitle */
	public CharSequence f() {
		return bar.getTitle();
	}

	/** setNavigationMode(NAVIGATION_MODE_LIST) */
	public void g() {
		bar.setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_LIST);
	}

	/** setListNavigationCallbacks */
	public void a(SpinnerAdapter adapter, final OnNavigationListener listener) {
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
