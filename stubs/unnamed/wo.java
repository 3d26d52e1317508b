package unnamed;

import android.view.ActionMode;

/**
 * Stand-in for ActionBarSherlock's ActionMode under the short name the app uses; hands each call
 * on to the platform ActionMode it wraps.
 */
public class wo {
	final ActionMode mode;

	public wo(ActionMode mode) {
		this.mode = mode;
	}

	/** setTitle */
	public void a(CharSequence title) {
		mode.setTitle(title);
	}

	/** finish */
	public void b() {
		mode.finish();
	}
}
