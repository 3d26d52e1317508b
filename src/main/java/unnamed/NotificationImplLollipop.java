/*
 * Replaces the base build path with one that feeds a NotificationBuilderLollipop, which also takes
 * shortcutId, color, visibility and builtNotification. Actions and style are added the same way
 * before the final build.
 */
package unnamed;

import android.app.Notification;

final class NotificationImplLollipop extends NotificationImplBase {
    @Override
    public Notification build(NotificationBuilder b) {
        // Arguments are positional: shortcutId sits after localOnly, while color, visibility and
        // builtNotification sit after extras, matching the NotificationBuilderLollipop
        // constructor.
        NotificationBuilderLollipop builder = new NotificationBuilderLollipop(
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
                b.shortcutId,
                b.people,
                b.extras,
                b.color,
                b.visibility,
                b.builtNotification,
                b.groupKey,
                b.sortKey,
                b.category);

        CompatHelper.addActions(builder, b.actions);

        CompatHelper.applyStyle(builder, b.style);

        return builder.build();
    }
}
