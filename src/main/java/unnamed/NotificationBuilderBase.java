/*
 * Builds a platform notification from the values NotificationBuilder collects. The constructor
 * feeds those values and the fields of a prebuilt Notification into one Notification.Builder, and
 * build() produces the result. Setters that exist only in later API levels are called behind SDK
 * checks, so the same code runs on older devices. Subclasses add their own settings to
 * notificationBuilder after this constructor has run and before build() is called.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

/**
 * Copies NotificationBuilder's fields into the platform's Notification.Builder. The flags of the
 * prebuilt notification (auto cancel, lights) carry over to the built one.
 */
class NotificationBuilderBase {
    final Notification.Builder notificationBuilder;
    /**
     * The prebuilt notification: its when, icon, ticker and defaults seed the builder, and its
     * flags are merged into the result.
     */
    private final Notification notification;

    NotificationBuilderBase(Context context, Notification notification, CharSequence contentTitle,
	    CharSequence contentText, CharSequence subText, RemoteViews contentView, int number,
	    PendingIntent contentIntent, PendingIntent fullScreenIntent, Bitmap largeIcon, int progress,
	    boolean progressIndeterminate, boolean hasProgress, boolean autoCancel, boolean showWhen,
	    int progressMax, CharSequence contentInfo, boolean localOnly, ArrayList people, Bundle extras,
	    String groupKey, String sortKey, String category) {
	this.notification = notification;
	// The full-screen intent is marked high priority only when the prebuilt notification already
	// carries FLAG_HIGH_PRIORITY.
	this.notificationBuilder = new Notification.Builder(context)
		.setWhen(notification.when)
		.setSmallIcon(notification.icon)
		.setTicker(notification.tickerText)
		.setDefaults(notification.defaults)
		.setContent(contentView)
		.setContentTitle(contentTitle)
		.setContentText(contentText)
		.setSubText(subText)
		.setContentInfo(contentInfo)
		.setNumber(number)
		.setContentIntent(contentIntent)
		.setFullScreenIntent(fullScreenIntent,
			(notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
		.setLargeIcon(largeIcon);
	if (hasProgress) {
	    notificationBuilder.setProgress(progressMax, progress, progressIndeterminate);
	}
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	    notificationBuilder.setShowWhen(showWhen);
	}
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
	    notificationBuilder.setLocalOnly(localOnly).setGroup(groupKey).setSortKey(sortKey);
	    if (extras != null) {
		notificationBuilder.addExtras(extras);
	    }
	}
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	    notificationBuilder.setCategory(category);
	    // On Lollipop and later, people must not be null and each element must be a String, or the
	    // loop or the cast throws.
	    for (Object person : people) {
		notificationBuilder.addPerson((String) person);
	    }
	}
    }

    Notification build() {
	Notification built = notificationBuilder.build();
	// ORing keeps every flag the builder set and adds the prebuilt ones on top, so no flag is ever
	// cleared here.
	built.flags |= notification.flags;
	return built;
    }
}
