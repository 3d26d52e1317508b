/*
 * Message handler that delivers finished requests to the game home screen; while the screen is not
 * loading, a message only resets its reload and loading flags and shows the Loaded state.
 */
package unnamed;

import android.os.Message;

import com.belrotro.vinabox.CloudGameHomeActivity;

public final class CloudGameHomeHandler extends MessageHandlerBase {

	final CloudGameHomeActivity activity;
	
    public CloudGameHomeHandler(final CloudGameHomeActivity activity){
    	this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message msg) {
        Request request = (Request) msg.obj;
        // When loading is off, the message's request is discarded rather than passed on.
        if(!this.activity.isLoading) {
            CloudGameHomeActivity.clearReloadFlag(this.activity);
            CloudGameHomeActivity.clearLoadingFlag(this.activity);
            CloudGameHomeActivity.setViewState(this.activity, LoadState.Loaded);
            return;
        }
        
        // Only a message with what 0 and a request object reaches onDataLoaded; any other code is
        // ignored.
        if (request != null && msg.what == 0) {
            CloudGameHomeActivity.onDataLoaded(this.activity, request.getName(), request.getParams());
        }
        
    }
}
