package unnamed;

import com.belrotro.vinabox.LoginNewActivity;

/**
 * Implementation of {@link UiCallback}.<br>
 * Posts a {@link UiRunnable} to the UI thread.
 * 
 * @see UiCallback
 * @see LoginNewActivity
 */
public final class LoginStateCallback implements UiCallback {

    private final LoginNewActivity activity;

    public LoginStateCallback(LoginNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUiChange() {
        this.activity.runOnUiThread(new UiRunnable(this));
    }

}
