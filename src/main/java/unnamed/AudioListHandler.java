/*
 * Passes queued replies to AudioListFragment.handleResponse. When the fragment's sessionValid is
 * false, it instead ends any load and shows the Loaded state. A null request, or any what other
 * than 0, is ignored.
 */
package unnamed;

import android.os.Message;

final class AudioListHandler extends MessageHandlerBase {
	final AudioListFragment fragment;

	AudioListHandler(AudioListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		Request request = (Request) msg.obj;
		if (!this.fragment.sessionValid) {
			this.fragment.firstLoad = false;
			this.fragment.loading = false;
			this.fragment.showState(LoadState.Loaded);
			return;
		}
		if (request == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			this.fragment.handleResponse(request.getName(), request.getParams());
			break;
		}
	}
}
