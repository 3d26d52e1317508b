/*
 * Message handler for the ebook detail screen; unlike the home handlers it checks no loading flag
 * and passes each request to handleResponse by name and parameters.
 */
package unnamed;

import android.os.Message;

import com.belrotro.vinabox.EbookDetailActivity;

public final class EbookDetailHandler extends MessageHandlerBase {

	final EbookDetailActivity activity;
	
	public EbookDetailHandler(final EbookDetailActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void handleMessage(final Message msg) {
        Request result = (Request) msg.obj;
        // Messages that are null or have a nonzero what are dropped.
        if (result != null && msg.what == 0) {
        	
        	EbookDetailActivity.handleResponse(this.activity, result.getName(), result.getParams());
        } 
        
       
    }
}
