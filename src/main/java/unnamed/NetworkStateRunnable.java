/*
 * Turns one connection event into user feedback on the current activity. A lost connection picks a
 * message from the disconnection reason, then shows a toast for UNKNOWN or, for other reasons
 * except MANUAL, a non-cancelable dialog whose only button exits to MainActivity through
 * ExitAppDialogListener. Resumed and retry states get a toast.
 */
package unnamed;

import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.NattyActivity;
import com.belrotro.vinabox.R;

/**
 * Implementation of {@link Runnable}.<br>
 * Shows connection state changes on {@link NattyActivity}.
 * 
 * @see Runnable
 * @see NattyActivity
 */
public final class NetworkStateRunnable implements Runnable {

    final NattyActivity activity;
    private final ResponseEvent event;

    public NetworkStateRunnable(NattyActivity activity, ResponseEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public final void run() {

        if (ConnectionState.CONNECTION_LOST.equals(event.getState())) {
            String disconnectMsg = null;
            // A lost-connection event must carry this reason, since switching on a null enum
            // throws.
            DisconnectionReason reason = (DisconnectionReason) event.getValue(EventKey.DISCONNECTION_REASON);
            switch (reason) {
                case KICK:
                    disconnectMsg = this.activity.getString(R.string.msg_kick);
                break;
                case UNKNOWN:
                    disconnectMsg = this.activity.getString(R.string.msg_connection_timeout);
                break;
                case IDLE:
                    disconnectMsg = this.activity.getString(R.string.msg_idle);
                break;
                case BAN:
                   disconnectMsg = this.activity.getString(R.string.msg_ban);
                break;
                case FORCE_LOGOUT:
                   disconnectMsg = this.activity.getString(R.string.msg_force_logout);
                break;
                default:
                // MANUAL has no case, so its message stays null; it is filtered out below and
                // never shown.
                break;
            }

            // Show toast if unexpected disconnection
            if (reason == DisconnectionReason.UNKNOWN) {
                DialogUtils.showToast(this.activity, disconnectMsg);
            }
            else if (reason != DisconnectionReason.MANUAL) {
                // sessionReady is set before the dialog for each reason other than UNKNOWN and
                // MANUAL.
                MyApplication.sessionReady = true;
                DialogUtils.showNonCancelableDialog(this.activity, this.activity.getString(R.string.msg_caption), disconnectMsg, this.activity.getString(R.string.btn_exit), new ExitAppDialogListener(this));
            }
        } else {
            String message = null;
            if (ConnectionState.CONNECTION_RESUMED.equals(event.getState())) {
                message = this.activity.getString(R.string.msg_connection_resumed);
            } else if (ConnectionState.CONNECTION_RETRY.equals(event.getState())) {
                message = this.activity.getString(R.string.msg_connection_retry);
            }
            // Only the resumed and retry states assign a message; others reach this check with
            // null.
            if (!AppUtils.isEmpty(message)) {
                DialogUtils.showToast(this.activity, message);
            }
        }
    }

}
