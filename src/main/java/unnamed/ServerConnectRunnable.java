/*
 * Opens the server connection; LoginStartRunnable starts it on a new thread right after requesting
 * device registration.
 */
package unnamed;

final class ServerConnectRunnable implements Runnable {

    ServerConnectRunnable(LoginStartRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Attempt to connect to the server
        NetworkManager.instance.connect("server.example");
    }

    final LoginStartRunnable owner;

}
