package unnamed;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {

    RetryDialogListener(LoginStateRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Perform a new connection attempt to server when user click retry button
        new Thread(new RetryConnectRunnable(this)).start();
    }

    final LoginStateRunnable owner;

}
