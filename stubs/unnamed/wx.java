package unnamed;

import android.view.MenuItem;
import android.view.View;

/**
 * Stand-in for ActionBarSherlock's MenuItem under the short name the app uses (and the real
 * names some screens call); hands each call on to the platform MenuItem it wraps.
 */
public class wx {
	final MenuItem item;

	public wx(MenuItem item) {
		this.item = item;
	}

	/** getItemId */
	public int c() {
		return item.getItemId();
	}

	public int getItemId() {
		return c();
	}

	/** setIcon */
	public wx a(int iconRes) {
		item.setIcon(iconRes);
		return this;
	}

	public wx setIcon(int iconRes) {
		return a(iconRes);
	}

	/** setActionView */
	public wx a(View view) {
		item.setActionView(view);
		return this;
	}

	public wx setActionView(View view) {
		return a(view);
	}

	/** setShowAsAction */
	public void b(int actionEnum) {
		item.setShowAsAction(actionEnum);
	}

	public void setShowAsAction(int actionEnum) {
		b(actionEnum);
	}
}
