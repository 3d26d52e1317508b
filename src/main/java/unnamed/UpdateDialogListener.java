/*
 * Button handler for the non-cancelable update dialog: opens the download page through a view
 * intent, then marks exit requested and finishes the login activity, so login ends without
 * reaching MainActivity.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.LoginNewActivity;

final class UpdateDialogListener implements DialogInterface.OnClickListener {

    UpdateDialogListener(LoginStateRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Open update URL then close the login activity
        final String updateUrl = "http://server.example/dl";
        this.owner.activity.startActivity(AppUtils.viewUrlIntent(updateUrl));
        
        LoginNewActivity.setExitRequested(this.owner.activity);
        this.owner.activity.finish();
    }

    final LoginStateRunnable owner;

}
