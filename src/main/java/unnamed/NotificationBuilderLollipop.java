/*
 * Extends the shared notification builder with Lollipop-level settings. The base constructor sets
 * the common fields first; this one then adds colour, lock-screen visibility and a public version,
 * plus the shortcut id on Android O and later. The result is built through the inherited build().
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
 * NotificationBuilderBase plus the colour, visibility, public version and shortcut id.
 */
final class NotificationBuilderLollipop extends NotificationBuilderBase {

    NotificationBuilderLollipop(Context context, Notification notification, CharSequence contentTitle,
	    CharSequence contentText, CharSequence subText, RemoteViews contentView, int number,
	    PendingIntent contentIntent, PendingIntent fullScreenIntent, Bitmap largeIcon, int progress,
	    boolean progressIndeterminate, boolean hasProgress, boolean autoCancel, boolean showWhen,
	    int progressMax, CharSequence contentInfo, boolean localOnly, String shortcutId,
	    ArrayList people, Bundle extras, int color, int visibility, Notification builtNotification,
	    String groupKey, String sortKey, String category) {
	super(context, notification, contentTitle, contentText, subText, contentView, number,
		contentIntent, fullScreenIntent, largeIcon, progress, progressIndeterminate, hasProgress,
		autoCancel, showWhen, progressMax, contentInfo, localOnly, people, extras, groupKey,
		sortKey, category);
	// builtNotification is a separate, already built notification that the system may show in
	// place of this one where visibility hides the full content.
	notificationBuilder.setColor(color).setVisibility(visibility).setPublicVersion(builtNotification);
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	    notificationBuilder.setShortcutId(shortcutId);
	}
    }
}
