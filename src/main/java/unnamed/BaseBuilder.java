package unnamed;

/**
 * Base of the notification styles. NotificationBuilder.setStyle links a style to its builder.
 */
public abstract class BaseBuilder {
    NotificationBuilder builder;
}
