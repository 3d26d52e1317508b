/*
 * Starts a GET on a new HttpRequestThread and routes its result through ResponseDispatcher to the
 * callback; a null url is only logged.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import org.apache.http.client.methods.HttpGet;

public final class HttpUtil {
	public static void fetch(String url, HttpCallback callback) {

		if (url != null) {
			// new Handler() binds to the calling thread's Looper, so fetch must be called from a
			// thread that has one, such as the main thread.
			HttpRequestThread thread = new HttpRequestThread(new HttpGet(url),
					new Handler(), new ResponseDispatcher(callback));
			thread.start();
		} else {
			Log.e("MDE", "Url:" + url + " not set!");
		}

	}
}
