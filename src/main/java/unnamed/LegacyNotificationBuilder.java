/*
 * NotificationFactory that fills the builder's prepared Notification through the deprecated
 * setLatestEventInfo. It adds FLAG_HIGH_PRIORITY when progressMax is positive.
 */
package unnamed;

import android.app.Notification;

@SuppressWarnings("deprecation")
class LegacyNotificationBuilder implements NotificationFactory {
	public LegacyNotificationBuilder() {

	}

	@Override
	public Notification build(NotificationBuilder builder) {
		// This is the builder's own Notification object, so the info and flags are written into it
		// directly.
		Notification notification = builder.notification;
		notification.setLatestEventInfo(builder.context, builder.contentTitle, builder.contentText,
				builder.contentIntent);

		if (builder.progressMax > 0) {
			notification.flags |= Notification.FLAG_HIGH_PRIORITY;
		}

		return notification;
	}
}
