/*
 * Runs one HTTP request on its own thread with a new Apache HttpClient. The result goes into a
 * ResponseDispatcher that is posted to the given Handler, so the callback runs on that handler's
 * thread. On success the dispatcher gets the buffered response with RESULT_SUCC; a protocol or IO
 * failure sets RESULT_ERROR and an error message. The connection manager is shut down in finally
 * after every run. The cancelled flag is checked once, before the request is sent.
 */
package unnamed;

import android.os.Handler;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class HttpRequestThread extends Thread 
{
	private HttpUriRequest request;
	private Handler handler;
	private ResponseDispatcher callback;
	protected volatile boolean cancelled = false;
	private Object lock = new Object();
	
	protected HttpRequestThread(HttpUriRequest request,
										Handler handler, ResponseDispatcher callback)
	{
		this.request = request;
		this.handler = handler;
		this.callback = callback;
		// The thread priority is one step below NORM_PRIORITY.
		setPriority(NORM_PRIORITY - 1);
	}
	
	@Override
	public final void run()
	{
		HttpClient client = createHttpClient();
		try
	    {
			// Cancelling after this check has no effect: the request still runs and the callback
			// is still posted. An early return still passes through finally, which shuts the
			// client down.
			if(cancelled) return;
			
			HttpResponse response = null;
			synchronized(client)
			{
				// The entity is wrapped in a BufferedHttpEntity, which reads the whole body into
				// memory. That keeps the body readable after the connection manager is shut down
				// in finally.
				response = client.execute(request);
				// The body is read here, as the client is shut down before the callback runs.
				if (response.getEntity() != null)
					response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}

			// A success is posted only when both the dispatcher and its HttpCallback are set;
			// otherwise the response is dropped.
			if(callback != null && callback.callback != null)
	        {
				callback.resultCode = ResponseDispatcher.RESULT_SUCC;
				callback.response = response;
	        	handler.post(callback);
	        }
	    } 
	    catch (ClientProtocolException e) 
	    {
			// This catch has to come before the IOException catch, because ClientProtocolException
			// is a subclass of IOException. Here the exception's own message is passed on.
			e.printStackTrace();
			callback.resultCode=ResponseDispatcher.RESULT_ERROR;
			callback.errorMessage= e.getMessage();
			handler.post(callback);
		
	    } 
	    catch (IOException e)
	    {
	        e.printStackTrace();
	        callback.resultCode = ResponseDispatcher.RESULT_ERROR;
	        // Covers connection and read timeouts as well as other IO errors, and always reports
	        // the same fixed message.
	        callback.errorMessage = "AsynchronousSender Error";
            handler.post(callback);
	    }
		finally 
		{
			synchronized(lock)
			{
				request = null;
			}
            // Closes every connection of this client. Each run builds its own client, so no other
            // request shares it.
            client.getConnectionManager().shutdown();
        }
	}
	
	/**
	 * Builds a new client for each request, with a 3000 ms connect timeout and a 5000 ms socket
	 * read timeout. Only the http scheme on port 80 is registered.
	 */
	private static DefaultHttpClient createHttpClient()
    {
	    BasicHttpParams params = new BasicHttpParams();
	    // Set the timeout in milliseconds until a connection is established.
	    int timeoutConnection = 3 * 1000;
	    HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
	    // Set the default socket timeout (SO_TIMEOUT)
	    // in milliseconds which is the timeout for waiting for data.
	    int timeoutSocket = 5 * 1000;
	    HttpConnectionParams.setSoTimeout(params, timeoutSocket);

	    SchemeRegistry schemeRegistry = new SchemeRegistry();
	    schemeRegistry.register(new Scheme("http",
	    		PlainSocketFactory.getSocketFactory(), 80));

	    ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
	    return new DefaultHttpClient(cm, params);
	}	
}
