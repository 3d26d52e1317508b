/*
 * Runs forwarded replies for NewsCategoryFragment: with a valid session it passes name and
 * parameters to handleResponse, otherwise it ends loading, stops auto-loading and shows the Loaded
 * state.
 */
package unnamed;

import android.os.Message;

final class NewsCategoryHandler
  extends MessageHandlerBase
{
  final NewsCategoryFragment fragment;
  
  NewsCategoryHandler(final NewsCategoryFragment fragment) {
	  super();
	  this.fragment = fragment;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
	  final Request request = (Request)msg.obj;
	  if (!fragment.sessionValid) {
		fragment.autoLoad = false;
		fragment.loading = false;
		fragment.updateViewState(LoadState.Loaded);
		return;
	  }
	  // handle only ever sends what 0 with the request as obj.
	  if (request != null && msg.what == 0) {
		fragment.handleResponse(request.getName(), request.getParams());
	  }
	}
}
