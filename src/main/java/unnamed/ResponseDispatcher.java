/*
 * Carries an HTTP result from HttpRequestThread to an HttpCallback. The thread fills resultCode
 * and either response or errorMessage, then posts this Runnable, whose run calls onResponse or
 * onError. Any other resultCode, including the default 0, calls neither.
 */
package unnamed;

import org.apache.http.HttpResponse;

public final class ResponseDispatcher implements Runnable
{	
    public static final int RESULT_SUCC = 2;
    public static final int RESULT_ERROR = 3;
	   	
	String errorMessage;
	HttpResponse response;
	int resultCode;
    HttpCallback callback;
    
    public ResponseDispatcher(HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        switch(resultCode)
        {
	        case RESULT_SUCC:
	        	callback.onResponse(response);
	        	break;	
		   	case RESULT_ERROR: 
		   		callback.onError();
		   		break;
        }
    }
}
