/*
 * Posted to the UI thread by LoginStateCallback; running it does nothing.
 */
package unnamed;

final class UiRunnable implements Runnable {

    UiRunnable(LoginStateCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {

    }

    final LoginStateCallback owner;

}
