/*
 * When the media player reaches the end of playback, asks the player activity to show its play
 * icon again.
 */
package unnamed;

import android.media.MediaPlayer;

import com.belrotro.vinabox.RbtPlayerActivity;

public final class RbtPlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	final RbtPlayerActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public RbtPlayerCompletionListener(final RbtPlayerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Called when playback completes
	 * 
	 * @param mp
	 */
	@Override
	public final void onCompletion(final MediaPlayer mp) {
		RbtPlayerActivity.showPlayIcon(activity);		
	}
	
}
