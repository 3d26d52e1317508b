package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrotro.vinabox.LoginNewActivity;

/**
 * Implementation of {@link BroadcastReceiver}.<br>
 * Ignores every broadcast it receives.
 * 
 * @see BroadcastReceiver
 * @see LoginNewActivity
 */
public final class LoginStateReceiver extends BroadcastReceiver {

    private final LoginNewActivity activity;

    public LoginStateReceiver(LoginNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    
    }
}
