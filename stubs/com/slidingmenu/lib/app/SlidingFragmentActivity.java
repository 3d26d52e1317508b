package com.slidingmenu.lib.app;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for the SlidingMenu library's SlidingFragmentActivity (its ActionBarSherlock flavour):
 * the behind view holds the menu, and after onCreate the window's view (action bar and content) is
 * moved into the SlidingMenu, above the menu.
 */
public class SlidingFragmentActivity extends SherlockFragmentActivity {
	private SlidingMenu slidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		ViewGroup decor = (ViewGroup) getWindow().getDecorView();
		View root = findViewById(android.R.id.content);
		while (root.getParent() != decor) {
			root = (View) root.getParent();
		}
		TypedArray background = getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
		root.setBackgroundResource(background.getResourceId(0, 0));
		background.recycle();
		int index = decor.indexOfChild(root);
		decor.removeView(root);
		slidingMenu.setContent(root);
		decor.addView(slidingMenu, index);
	}

	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** Views of the menu are found before the menu joins the window (fragments go into them). */
	@Override
	public <T extends View> T findViewById(int id) {
		T view = super.findViewById(id);
		if (view == null && slidingMenu != null) {
			view = slidingMenu.findViewById(id);
		}
		return view;
	}
}
