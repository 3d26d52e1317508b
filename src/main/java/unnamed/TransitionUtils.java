/*
 * Gives a view's rectangle in screen coordinates: its on-screen top-left corner plus its width and
 * height.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

final class TransitionUtils {
	/** The view's bounds on screen. */
	static Rect getEpicenter(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
	}
}
