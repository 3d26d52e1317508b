/*
 * Retries the detail fragment's current command on tap; it clears loading first so the in-flight
 * check in loadCommand does not drop the request.
 */
package unnamed;

import android.view.View;

final class RetryClickListener10 implements View.OnClickListener {
	final WebDetailFragment fragment;

	RetryClickListener10(WebDetailFragment webDetailFragment) {
		fragment = webDetailFragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.loading = false;
		fragment.loadCommand(fragment.command);
	}
}
