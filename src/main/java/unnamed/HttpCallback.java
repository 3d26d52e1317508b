/*
 * Receives either an HttpResponse or an error signal from an HTTP request.
 */
package unnamed;

import org.apache.http.HttpResponse;

public interface HttpCallback {
	public void onResponse(HttpResponse response);
	public void onError();
}
