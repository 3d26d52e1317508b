package com.actionbarsherlock.widget;

import android.content.Context;

/**
 * Stand-in for ActionBarSherlock's SearchView: the platform SearchView, whose OnQueryTextListener
 * and setOnQueryTextListener it takes as its own.
 */
public class SearchView extends android.widget.SearchView {
	public SearchView(Context context) {
		super(context);
	}
}
