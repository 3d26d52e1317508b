/*
 * Registers and unregisters a device registration id and app id with a server, records the outcome
 * in RegistrationPrefs and reports progress as broadcast messages. register retries with
 * exponential backoff, while unregister tries once. Both build the same two-entry parameter map
 * and pass it to post. post throws IOException on any network failure or non-200 status, and both
 * callers take their failure path on that exception.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.belrotro.vinabox.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public final class DeviceRegistrar {

	private static final int MAX_ATTEMPTS = 5;
	private static final int BACKOFF_MILLI_SECONDS = 2000;
	private static final Random random = new Random();

	/**
	 * Register this account/device pair within the server.
	 */
	public static void register(final Context context, String regId, String appId) {
		Map params = new HashMap();
		params.put("id", regId);
		params.put("appid", appId);
		// The first delay is 2000 ms plus 0–999 ms of jitter and doubles after each failure; with
		// a start of 2500 the waits are 2500, 5000, 10000 and 20000 ms.
		long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {
			try {
				MessageBroadcaster.broadcastMessage(context,
						context.getString(R.string.server_registering, i, MAX_ATTEMPTS));
				// A MalformedURLException inside post comes out as IllegalArgumentException, which
				// the catch below does not handle, so register ends without a retry.
				post(AppConfig.url("http://push.example/api/register"), params);
				RegistrationPrefs.setRegistered(context, true);
				String message = context.getString(R.string.server_registered);
				MessageBroadcaster.broadcastMessage(context, message);
				return;
			} catch (IOException e) {
				Log.e("VINABOX", "Failed to register on attempt " + i + ":" + e);
				// There is no sleep after the fifth failure; the loop exits to the error
				// broadcast.
				if (i == MAX_ATTEMPTS) {
					break;
				}
				try {
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					// Restores the interrupt flag and returns without broadcasting the final
					// error.
					Thread.currentThread().interrupt();
					return;
				}
				// increase backoff exponentially
				backoff *= 2;
			}
		}
		String message = context.getString(R.string.server_register_error,
				MAX_ATTEMPTS);
		MessageBroadcaster.broadcastMessage(context, message);
	}

	/**
	 * Unregister this account/device pair within the server.
	 */
	public static void unregister(final Context context, String regId, String appId) {
		Map params = new HashMap();
		params.put("id", regId);
		params.put("appid", appId);
		try {
			post(AppConfig.url("http://push.example/api/unregister"), params);
			// The registered flag is cleared only on success; on failure it keeps its previous
			// value.
			RegistrationPrefs.setRegistered(context, false);
			String message = context.getString(R.string.server_unregistered);
			MessageBroadcaster.broadcastMessage(context, message);
		} catch (IOException e) {
			String message = context.getString(R.string.server_unregister_error,
					e.getMessage());
			MessageBroadcaster.broadcastMessage(context, message);
		}
	}

	/**
	 * Issue a POST request to the server.
	 *
	 * @param endpoint POST address.
	 * @param params request parameters.
	 *
	 * @throws IOException propagated from POST.
	 */
	private static void post(String endpoint, Map params) throws IOException
	{
		URL url;

		StringBuilder bodyBuilder = new StringBuilder();
		Iterator iterator = params.entrySet().iterator();
		// constructs the POST body using the parameters
		while (iterator.hasNext()) {
			Map.Entry param = (Map.Entry) iterator.next();
			// Joins the entries as key=value separated by '&', in HashMap iteration order, so the
			// order of parameters is not fixed.
			bodyBuilder.append(param.getKey()).append('=')
			.append(param.getValue());
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}

		try {
			// The same joined string is used both as the URL query and as the request body.
			url = new URL(AppConfig.url(endpoint) + "?" + bodyBuilder.toString());
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("invalid url:" + endpoint);
		}
		String body = bodyBuilder.toString();
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Fixed-length streaming requires exactly bytes.length bytes to be written before the
			// response is read.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			// post the request
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// handle the response
			int status = conn.getResponseCode();
			// Any status other than 200, including other 2xx codes, becomes an IOException, so
			// callers retry or report it.
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
