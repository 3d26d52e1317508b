package unnamed;

/**
 * Extends nothing yet: NotificationBuilder.build creates one and leaves it unused.
 */
final class NotificationExtender {
}
