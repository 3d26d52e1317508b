/*
 * Checks a command's response for error code 99: unless the command is "ga.dt", it opens the
 * subscription web screen with the error message and clears the activity's loading flag; any other
 * response sets the flag.
 */
package unnamed;

import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.NattyActivity;

public final class RegisterCheckRunnable implements Runnable {

    public RegisterCheckRunnable(NattyActivity activity, ValueMap params, String cmd) {
        this.activity = activity;
        this.params = params;
        this.cmd = cmd;
    }

    @Override
    public final void run() {
        // Error code 99 asks for subscription, except for the "ga.dt" command
        if (this.params.containsKey("ec") && this.params.getInt("ec") == 99 && !this.cmd.equals("ga.dt")) {
            // The static sessionActive flag lets only the first such response open the screen
            // while it stays set; later ones only clear the loading flag.
            if (!MyApplication.sessionActive) {
                MyApplication.sessionActive = true;
                this.activity.startActivity(AppUtils.webActivityNoSttIntent(this.activity.getApplicationContext(), "", "", "sub.reg", this.params.getString("em")));
            } 
            this.activity.isLoading = false;
        } else {
            this.activity.isLoading = true;
        }
    }

    private final NattyActivity activity;
    private final ValueMap params;
    private final String cmd;
}
