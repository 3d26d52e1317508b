/*
 * Retries the article fragment's itemCommand on tap; it clears loading first so the in-flight
 * guard in loadCommand lets the request through.
 */
package unnamed;

import android.view.View;

final class WebRetryClickListener implements View.OnClickListener {
	final WebArticleFragment fragment;

	WebRetryClickListener(WebArticleFragment webArticleFragment) {
		fragment = webArticleFragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.loading = false;
		fragment.loadCommand(fragment.itemCommand);
	}
}
