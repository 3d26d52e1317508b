package unnamed;

import com.belrotro.vinabox.LoginNewActivity;

/**
 * Implementation of {@link StatusCallbackBase}.<br>
 * Posts a {@link UiRunnable} to the UI thread.
 * 
 * @see StatusCallbackBase
 * @see LoginNewActivity
 */
public final class LoginStateCallback implements StatusCallbackBase {

    private final LoginNewActivity activity;

    public LoginStateCallback(LoginNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStatusChange() {
        this.activity.runOnUiThread(new UiRunnable(this));
    }

}
