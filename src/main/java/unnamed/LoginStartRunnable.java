package unnamed;

import com.belrotro.vinabox.LoginNewActivity;

/**
 * Implementation of {@link Runnable}.<br>
 * Registers the device and starts the server connection.
 * 
 * @see Runnable
 * @see LoginNewActivity
 */
public final class LoginStartRunnable implements Runnable {

    final LoginNewActivity activity;

    public LoginStartRunnable(LoginNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Register device
        LoginNewActivity.registerGcm(this.activity);

        // Connect to Socket server
        new Thread(new ServerConnectRunnable(this)).start();
    }

}
