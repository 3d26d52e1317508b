package unnamed;

import android.os.Message;

/**
 * Hands the replies that a chat fragment's handle posts (what=0) to that fragment on the UI thread.
 */
final class ChatHandler extends MessageHandlerBase {
	final BaseMenuFragment owner;

	ChatHandler(BaseMenuFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		Request request = (Request) message.obj;
		// A reply that arrives once the fragment has left its activity is dropped.
		if (message.what != 0 || request == null || owner.getActivity() == null)
			return;
		if (owner instanceof ChatFragment)
			((ChatFragment) owner).showReply(request.getName(), request.getParams());
		else if (owner instanceof ChatHistoryFragment)
			((ChatHistoryFragment) owner).showReply(request.getName(), request.getParams());
		else if (owner instanceof ChatContactFragment)
			((ChatContactFragment) owner).showReply(request.getName(), request.getParams());
	}
}
