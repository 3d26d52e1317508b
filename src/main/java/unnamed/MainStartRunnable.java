package unnamed;

import com.belrotro.vinabox.MainActivity;

/**
 * Implementation of {@link Runnable}.<br>
 * Clears the exit request of {@link MainActivity}.
 * 
 * @see Runnable
 * @see MainActivity
 */
public final class MainStartRunnable implements Runnable {

    private final MainActivity activity;

    public MainStartRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity.clearExitRequested(this.activity);
    }

}
