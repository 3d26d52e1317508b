package unnamed;

import android.view.SubMenu;

/**
 * Stand-in for ActionBarSherlock's SubMenu under the short name the app uses; hands each call on
 * to the platform SubMenu it wraps.
 */
public class xa extends wt {
	xa(SubMenu subMenu) {
		super(subMenu);
	}

	/** getItem: the item that opens this sub-menu */
	public wx l() {
		return new wx(((SubMenu) menu).getItem());
	}

	public wx getItem() {
		return l();
	}
}
