package unnamed;

import com.belrotro.vinabox.LoginNewActivity;

/**
 * Implementation of {@link StatusCallbackBase}.<br>
 * Posts a {@link StatusRunnable} to the UI thread.
 * 
 * @see StatusCallbackBase
 * @see LoginNewActivity
 */
public final class StatusCallback implements StatusCallbackBase {

    private final LoginNewActivity activity;

    public StatusCallback(LoginNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStatusChange() {
        this.activity.runOnUiThread(new StatusRunnable(this));
    }

}
