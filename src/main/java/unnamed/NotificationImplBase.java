/*
 * Turns a NotificationBuilder's fields into a platform Notification. It copies them into a
 * NotificationBuilderBase, attaches the actions, applies the style, then builds. build is called
 * only after the actions and style are in place.
 */
package unnamed;

import android.app.Notification;

class NotificationImplBase extends Api19Compat {
    @Override
    public Notification build(NotificationBuilder b) {
        // Arguments are positional, so their order must track the NotificationBuilderBase
        // constructor exactly.
        NotificationBuilderBase builder = new NotificationBuilderBase(
                b.context,
                b.notification,
                b.contentTitle,
                b.contentText,
                b.subText,
                b.contentView,
                b.number,
                b.contentIntent,
                b.fullScreenIntent,
                b.largeIcon,
                b.progress,
                b.progressIndeterminate,
                b.hasProgress,
                b.autoCancel,
                b.showWhen,
                b.progressMax,
                b.contentInfo,
                b.localOnly,
                b.people,
                b.extras,
                b.groupKey,
                b.sortKey,
                b.category);

        CompatHelper.addActions(builder, b.actions);

        CompatHelper.applyStyle(builder, b.style);

        // Building last makes the returned Notification include the actions and style added above.
        return builder.build();
    }
}
