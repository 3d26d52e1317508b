package unnamed;

import android.view.View;

/**
 * Holds the view a transition starts from.
 */
final class TransitionOwner {
	View view;
}
