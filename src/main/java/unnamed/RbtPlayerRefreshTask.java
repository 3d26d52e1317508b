package unnamed;

import com.belrotro.vinabox.RbtPlayerActivity;

/**
 * Refreshes the player's progress display each time it is run.
 */
public final class RbtPlayerRefreshTask implements Runnable {

	final RbtPlayerActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public RbtPlayerRefreshTask(final RbtPlayerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs to refresh progress of player
	 */
	@Override
	public final void run() {
		RbtPlayerActivity.refreshProgressOf(activity);
	}
}
