package unnamed;

import android.os.Handler;

/**
 * Base {@link Handler} of the app's message handlers.
 */
public abstract class MessageHandlerBase extends Handler {
}
