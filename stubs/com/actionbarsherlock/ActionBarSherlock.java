package com.actionbarsherlock;

import android.app.Activity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.actionbarsherlock.app.ActionBar;

import unnamed.wo;
import unnamed.wp;
import unnamed.wt;
import unnamed.wx;

/**
 * Stand-in for ActionBarSherlock's per-activity host (getSherlock()), under the short names the
 * app calls: the action bar and action modes, handed on to the platform ones of the activity.
 */
public class ActionBarSherlock {
	final Activity activity;
	private ActionBar actionBar;

	public ActionBarSherlock(Activity activity) {
		this.activity = activity;
	}

	/** getActionBar */
	public ActionBar a() {
		if (actionBar == null && activity.getActionBar() != null) {
			actionBar = new ActionBar(activity.getActionBar());
		}
		return actionBar;
	}

	public ActionBar getActionBar() {
		return a();
	}

	/** startActionMode */
	public wo a(final wp callback) {
		ActionMode mode = activity.startActionMode(new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return callback.a(new wo(mode), new wt(menu));
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return callback.b(new wo(mode), new wt(menu));
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return callback.a(new wo(mode), new wx(item));
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				callback.a(new wo(mode));
			}
		});
		return mode == null ? null : new wo(mode);
	}
}
