/*
 * Posted to the UI thread by StatusCallback; running it does nothing.
 */
package unnamed;

final class StatusRunnable implements Runnable {

    StatusRunnable(StatusCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {

    }

    final StatusCallback owner;

}
