package unnamed;

import android.app.Notification;

/**
 * Builds a notification with the given builder.
 */
interface NotificationFactory {

	/**
	 * Implementations decide how the builder's settings become a Notification.
	 */
	Notification build(NotificationBuilder builder);

}
