/*
 * Passes each forwarded reply to RingbackListFragment.handleResponse; the fragment's handle has
 * already checked the session and the command name.
 */
package unnamed;

import android.os.Message;

final class RingbackListHandler
  extends MessageHandlerBase
{
  final RingbackListFragment fragment;
  
  RingbackListHandler(final RingbackListFragment fragment) {
	  super();
	  this.fragment = fragment;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
	  final Request msgData = (Request)msg.obj;
	  // handle only sends what 0 with the request as obj.
	  if (msgData != null && msg.what == 0)
		fragment.handleResponse(msgData.getName(), msgData.getParams());
	}
}
