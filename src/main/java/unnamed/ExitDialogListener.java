/*
 * Exit-button handler for the login connection-error dialog: marks the exit request on
 * LoginNewActivity, then finishes it.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.LoginNewActivity;

final class ExitDialogListener implements DialogInterface.OnClickListener {

    ExitDialogListener(LoginStateRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Close the login activity if user don't want to retry.
        LoginNewActivity.setExitRequested(this.owner.activity);
        // The flag is set before finish, so it is already in place while the activity closes.
        owner.activity.finish();
    }

    final LoginStateRunnable owner;

}
