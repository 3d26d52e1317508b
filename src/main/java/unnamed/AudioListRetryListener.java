/*
 * Restarts the whole load from the first category when the empty view is tapped. It clears loading
 * first, so requestData does not refuse the request as busy.
 */
package unnamed;

import android.view.View;

final class AudioListRetryListener implements View.OnClickListener {
	final AudioListFragment fragment;

	AudioListRetryListener(AudioListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.loading = false;
		this.fragment.categoryIndex = 0;
		this.fragment.requestData("au.cat");
	}
}
