/*
 * Picks one NotificationFactory by SDK level when the class first loads: Lollipop and later, then
 * Jelly Bean and later, else the legacy builder.
 */
package unnamed;

import android.app.Notification;
import android.os.Build;

import java.util.ArrayList;

/**
 * Chooses how NotificationBuilder builds on this platform, and applies actions and styles.
 */
final class CompatHelper {
    static final NotificationFactory impl;

    static {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	    impl = new NotificationImplLollipop();
	} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	    impl = new NotificationImplBase();
	} else {
	    impl = new LegacyNotificationBuilder();
	}
    }

    /**
     * Each element must be a Notification.Action; any other element makes the cast throw
     * ClassCastException.
     */
    static void addActions(NotificationBuilderBase builder, ArrayList actions) {
	for (Object action : actions) {
	    builder.notificationBuilder.addAction((Notification.Action) action);
	}
    }

    static void applyStyle(NotificationBuilderBase builder, BaseBuilder style) {
	// Only a TextBuilder gets a big-text style; any other style, or null, is skipped.
	if (style instanceof TextBuilder) {
	    new Notification.BigTextStyle(builder.notificationBuilder).bigText(((TextBuilder) style).text);
	}
    }
}
