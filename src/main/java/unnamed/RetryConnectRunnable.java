/*
 * Reconnects to the server; RetryDialogListener runs it on a new thread, keeping the connect call
 * off the UI thread.
 */
package unnamed;

final class RetryConnectRunnable implements Runnable {

    RetryConnectRunnable(RetryDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Attempt to re-connect to a server.
        NetworkManager.instance.connect("server.example");
    }

    final RetryDialogListener owner;

}
