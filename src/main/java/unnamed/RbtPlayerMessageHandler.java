package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belrotro.vinabox.R;
import com.belrotro.vinabox.RbtPlayerActivity;

/**
 * Reacts to the 0 and 1 result codes that MediaPrepareThread sends. Code 0 marks the player
 * prepared, sets up the seek bar and time labels, starts playback and begins progress refreshing.
 * Code 1 marks it unprepared and shows an error toast.
 */
public final class RbtPlayerMessageHandler extends Handler {

	final RbtPlayerActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	public RbtPlayerMessageHandler(final RbtPlayerActivity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * Handle a message sent from rbt player activity
	 * 
	 * @param msg
	 */
	@Override
	public final void handleMessage(final Message msg) {
		// These two steps run before the switch, so the play button is re-enabled and the spinner
		// hidden for every code, unknown ones included.
		RbtPlayerActivity.getPlayButton(activity).setEnabled(true);
		activity.setSupportProgressBarIndeterminateVisibility(false);
		
		switch(msg.what) {
		case 0:
			RbtPlayerActivity.setPrepared(activity, true);
			RbtPlayerActivity.getPlayButton(activity).setImageResource(R.drawable.ic_media_pause);
			
			// The duration is kept in whole seconds, so 185400 ms becomes 185. The same value is
			// the seek bar's maximum, which means its progress is counted in seconds.
			RbtPlayerActivity.setDuration(activity, RbtPlayerActivity.getMediaPlayer(activity).getDuration() / 1000);
			
			RbtPlayerActivity.getSeekBar(activity).setMax(RbtPlayerActivity.getDuration(activity));
			RbtPlayerActivity.getSeekBar(activity).setProgress(0);
			RbtPlayerActivity.getPlayedText(activity).setText("00:00:00");
			RbtPlayerActivity.getLengthText(activity).setText(AppUtils.formatDuration(RbtPlayerActivity.getDuration(activity)));
			
			// Playback starts only after the bar and labels have been reset to zero, so the first
			// refresh starts from a clean state.
			RbtPlayerActivity.getMediaPlayer(activity).start();
			
			RbtPlayerActivity.refreshProgressOf(activity);
			
			break;
		case 1:
			RbtPlayerActivity.setPrepared(activity, false);
			DialogUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.msg_download_error));
			break;
		}
	}
}
