package com.actionbarsherlock;

import android.app.Activity;
import android.view.ActionMode;

import com.actionbarsherlock.app.ActionBar;

/**
 * Stand-in for ActionBarSherlock's per-activity host (getSherlock()): the action bar and action
 * modes, handed on to the platform ones of the activity.
 */
public class ActionBarSherlock {
	final Activity activity;
	private ActionBar actionBar;

	public ActionBarSherlock(Activity activity) {
		this.activity = activity;
	}

	public ActionBar getActionBar() {
		if (actionBar == null && activity.getActionBar() != null) {
			actionBar = new ActionBar(activity.getActionBar());
		}
		return actionBar;
	}

	public ActionMode startActionMode(ActionMode.Callback callback) {
		return activity.startActionMode(callback);
	}
}
