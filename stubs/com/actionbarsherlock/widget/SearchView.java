package com.actionbarsherlock.widget;

import android.content.Context;

import unnamed.SearchListener;

/**
 * Stand-in for ActionBarSherlock's SearchView: the platform SearchView, taking the app's one-method
 * submit listener.
 */
public class SearchView extends android.widget.SearchView {
	public SearchView(Context context) {
		super(context);
	}

	public void setOnQueryTextListener(final SearchListener listener) {
		super.setOnQueryTextListener(new OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return listener.onQuerySubmit(query);
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
	}
}
