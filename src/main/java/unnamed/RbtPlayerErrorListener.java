/*
 * Handles every MediaPlayer error the same way, whatever its codes, by resetting the activity's
 * player.
 */
package unnamed;

import android.media.MediaPlayer;

import com.belrotro.vinabox.RbtPlayerActivity;

public final class RbtPlayerErrorListener implements MediaPlayer.OnErrorListener {

	final RbtPlayerActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public RbtPlayerErrorListener(final RbtPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onError(final MediaPlayer mp, final int what, final int extra) {
		RbtPlayerActivity.resetPlayer(activity);
		// Returning true marks the error as handled, so MediaPlayer does not go on to call the
		// completion listener.
		return true;
	}
}
