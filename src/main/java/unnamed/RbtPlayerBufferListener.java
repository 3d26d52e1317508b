package unnamed;

import android.media.MediaPlayer;

import com.belrotro.vinabox.RbtPlayerActivity;

public final class RbtPlayerBufferListener implements MediaPlayer.OnBufferingUpdateListener {

	final RbtPlayerActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public RbtPlayerBufferListener(final RbtPlayerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Called on playing buffer update
	 * 
	 * @param mp
	 * @param percent
	 */
	@Override
	public final void onBufferingUpdate(final MediaPlayer mp, final int percent) {
		// percent is the buffered share of the stream, from 0 to 100. It is passed on unchanged.
		RbtPlayerActivity.setBuffered(activity, percent);				
	}
}
