/*
 * Sends a text message as an app-wide broadcast intent under a fixed action, in the "message"
 * extra, to any receiver registered for that action.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class MessageBroadcaster {

	public static void broadcastMessage(Context context, String message) {
		Intent intent = new Intent("com.belrotro.vinabox.DISPLAY_MESSAGE");
		intent.putExtra("message", message);
		context.sendBroadcast(intent);
	}
}
