package unnamed;

import android.os.Message;

import com.belrotro.vinabox.EbookHomeActivity;

/**
 * Message handler that delivers finished requests to the ebook home screen; while the screen is
 * not loading, a message only clears its reload and loading flags and shows the Loaded state.
 */
public final class EbookHomeHandler extends MessageHandlerBase {

	final EbookHomeActivity activity;
	
    public EbookHomeHandler(final EbookHomeActivity activity){
    	this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message msg) {
        Request request = (Request) msg.obj;
        // A message arriving when loading is off has its request discarded.
        if(!this.activity.isLoading) {
            EbookHomeActivity.clearReloadFlag(this.activity);
            EbookHomeActivity.clearLoadingFlag(this.activity);
            EbookHomeActivity.setViewState(this.activity, LoadState.Loaded);
            return;
        }
        
        // Only what 0 with a request object reaches handleResponse.
        if (request != null && msg.what == 0) {
        	EbookHomeActivity.handleResponse(this.activity, request.getName(), request.getParams());
        }
        
    }
}
