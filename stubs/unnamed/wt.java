package unnamed;

import android.view.Menu;

/**
 * Stand-in for ActionBarSherlock's Menu under the short name the app uses (and the real names
 * some screens call); hands each call on to the platform Menu it wraps.
 */
public class wt {
	final Menu menu;

	public wt(Menu menu) {
		this.menu = menu;
	}

	/** add */
	public wx a(int groupId, int itemId, int order, CharSequence title) {
		return new wx(menu.add(groupId, itemId, order, title));
	}

	public wx add(int groupId, int itemId, int order, CharSequence title) {
		return a(groupId, itemId, order, title);
	}

	/** addSubMenu */
	public xa b(int groupId, int itemId, int order, CharSequence title) {
		return new xa(menu.addSubMenu(groupId, itemId, order, title));
	}

	public xa addSubMenu(int groupId, int itemId, int order, CharSequence title) {
		return b(groupId, itemId, order, title);
	}
}
