package unnamed;

/**
 * The legacy way of building, which NotificationImplBase overrides for newer platforms.
 */
class Api19Compat extends LegacyNotificationBuilder {
}
