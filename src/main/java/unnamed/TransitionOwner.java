package unnamed;

import android.view.View;

/**
 * Holds the view whose bounds are the epicenter of a transition.
 */
final class TransitionOwner {
	View view;
}
