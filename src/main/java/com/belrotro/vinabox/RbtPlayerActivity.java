/*
 * Plays one preview track picked from the app's cached item list and offers server actions on it.
 * The set of actions depends on whether the list was opened with "rbt.ls.mine". Track index and
 * isMine come from the launching intent. loadCurrentRbt resolves the current item, and
 * resetPlayback returns the shared MediaPlayer to idle before the next play tap prepares it on a
 * MediaPrepareThread. Playback, buffering, touch and prompt events are handled by separate helper
 * classes. They reach this activity's private state through the static accessors. Server commands
 * follow the same pattern of one pending request: sendRequest, then handle, then RbtPlayerHandler,
 * then handleResponse. onPause drops the pending state.
 */
package com.belrotro.vinabox;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrotro.vinabox.util.ContactAccessor;
import com.belrotro.vinabox.util.ContactInfo;

import unnamed.CommandFactory;
import unnamed.Request;
import unnamed.Command;
import unnamed.ValueMap;
import unnamed.NetworkManager;
import unnamed.MessageHandlerBase;
import unnamed.RbtPlayerHandler;
import unnamed.RbtPlayerErrorListener;
import unnamed.RbtPlayerRefreshTask;
import unnamed.RbtPlayerMessageHandler;
import unnamed.RbtPlayerLoadTask;
import unnamed.RbtPlayerBuyPrompt;
import unnamed.RbtPlayerTouchListener;
import unnamed.RbtPlayerBuyListener;
import unnamed.RbtPlayerDeleteListener;
import unnamed.RbtPlayerBufferListener;
import unnamed.RbtPlayerCompletionListener;
import unnamed.MediaPrepareThread;
import unnamed.RbtItem;
import unnamed.OnBundleResultListener;
import unnamed.PromptDialogFragment;
import unnamed.DialogUtils;
import unnamed.AppUtils;

public class RbtPlayerActivity extends NattyActivity implements View.OnClickListener, OnBundleResultListener {
	
	private final String tag = "RbtPlayerActivity";
	
	/**
	 * Position in AppUtils.getApp(this).cachedItems. It is -1 when the intent has no "id" extra,
	 * and loadCurrentRbt treats that as an error.
	 */
	private int trackIndex;
	private boolean isMine = false;
	private boolean requestPending = false;
	
	private SeekBar seekBar;
	private ImageView previousButton;
	private ImageView playButton;
	private ImageView nextButton;
	private TextView playedText;
	private TextView lengthText;
	public Uri ringtoneUri;
	
	private MediaPlayer mediaPlayer;
	/**
	 * Track length in whole seconds, set from getDuration() / 1000 in the play branch; for
	 * example, 185,400 ms becomes 185.
	 */
	private int duration;
	/**
	 * False after every resetPlayback, so the next play tap prepares the source before it starts
	 * playback.
	 */
	private boolean prepared = false;

	private RbtItem currentRbt = null;
	/**
	 * Set from the prompt result in onResult, and sent as "dn" only with the "rbt.gi" command.
	 */
	private String recipient = null;
	
	public ContactInfo contact;
	private final ContactAccessor contactAccessor = ContactAccessor.getInstance();
	
	private final MessageHandlerBase handler = new RbtPlayerHandler(this);
	
	final Handler playerHandler = new RbtPlayerMessageHandler(this);
	private final Handler uiHandler = new Handler();
	
	/**
	 * These static getters and setters give the listener, handler and task classes access to
	 * private fields without making those fields public.
	 */
	public static ImageView getPlayButton(RbtPlayerActivity act) {
		return act.playButton;
	}
	
	public static TextView getPlayedText(RbtPlayerActivity act) {
		return act.playedText;
	}
	
	public static TextView getLengthText(RbtPlayerActivity act) {
		return act.lengthText;
	}
	
	public static SeekBar getSeekBar(RbtPlayerActivity act) {
		return act.seekBar;
	}
	
	public static MediaPlayer getMediaPlayer(RbtPlayerActivity act) {
		return act.mediaPlayer;
	}
	
	public static void setDuration(RbtPlayerActivity act, int seconds) {
		act.duration = seconds;
	}
	
	public static int getDuration(RbtPlayerActivity act) {
		return act.duration;
	}
	
	public static void setPrepared(RbtPlayerActivity act, boolean value) {
		act.prepared = value;
	}
	
	public static RbtItem getCurrentRbt(RbtPlayerActivity act) {
		return act.currentRbt;
	}
	
	public static void setRecipient(RbtPlayerActivity act, String value) {
		act.recipient = value;
	}
	
	public static ContactAccessor getContactAccessor(RbtPlayerActivity act) {
		return act.contactAccessor;
	}
	
	@Override
	public final void handle(Request request) {
		super.handle(request);
		
		String cmd = request.getName();
		// Replies for any of the five commands this screen can send go to the UI handler as
		// message code 0. Everything else is left to the base class.
		if ("rbt.buy".equals(cmd) ||
			"rbt.gi".equals(cmd) ||
			"rbt.rd".equals(cmd) ||
			"rbt.st".equals(cmd) ||
			"rbt.del".equals(cmd)) {
			// pass rbt command responses to the UI handler
			Message msg = new Message();
			msg.what = 0;
			msg.obj = request;
			
			handler.sendMessage(msg);
		}
	}	
	
	public static void sendRequestOf(RbtPlayerActivity act, String cmd) {
		act.sendRequest(cmd);
	}
	
	/**
	 * Every command carries the current item's "id". "rbt.gi" also carries the recipient as "dn",
	 * so recipient must be set first, which onResult does. Unlike RbtActivity, this sends through
	 * NetworkManager.instance. Taps made while a request is pending are dropped without notice.
	 */
	private void sendRequest(String cmd) {
		if (!NetworkManager.instance.isConnected()) {
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				
				DialogUtils.showInfoDialogWithReset(this, 
						getString(R.string.msg_caption), 
						getString(R.string.msg_connection_fail), 
						getString(R.string.btn_yes));
			}
		}
		else if (!requestPending) {
			Command request = null;
			
			if ("rbt.gi".equals(cmd)) {
				request = CommandFactory.createExtensionCommand(cmd, ValueMap.newBuilder(2)
						.put("id", currentRbt.id)
						.put("dn", recipient)
						.build());
			}
			else {
				request = CommandFactory.createExtensionCommand(cmd, ValueMap.newBuilder(1)
						.put("id", currentRbt.id)
						.build());
			}
			
			requestPending = true;
			setSupportProgressBarIndeterminateVisibility(true);
			
			NetworkManager.instance.sendCommand(request);
		}
	}

	/**
	 * A reply with an "ec" key is shown as an error using its "em" text, or a generic message if
	 * that text is empty. Any other reply shows the done message.
	 */
	public static void handleResponse(RbtPlayerActivity act, ValueMap data) {
		act.requestPending = false;
		act.setSupportProgressBarIndeterminateVisibility(false);
		
		if (data.containsKey("ec")) {
			String msg = data.getString("em");
			
			if (AppUtils.isEmpty(msg)) {
				msg = act.getString(R.string.msg_request_error);
			}
			
			DialogUtils.showToast(act.getApplicationContext(), msg);
		}
		else {			
			DialogUtils.showToast(act.getApplicationContext(), act.getString(R.string.msg_request_done));
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_rbt);
		super.getSherlock().getActionBar().d();
		
		setSupportProgressBarIndeterminateVisibility(false);
		
		previousButton = (ImageView) findViewById(R.id.activity_rbt_previous);
		previousButton.setOnClickListener(this);
		
		playButton = (ImageView) findViewById(R.id.activity_rbt_play);
		playButton.setOnClickListener(this);
		
		nextButton = (ImageView) findViewById(R.id.activity_rbt_next);
		nextButton.setOnClickListener(this);
		
		playedText = (TextView) findViewById(R.id.activity_rbt_txtplayed);
		lengthText = (TextView) findViewById(R.id.activity_rbt_txtlength);
		
		seekBar = (SeekBar) findViewById(R.id.activity_rbt_seekbar);
		seekBar.setProgress(0);
		seekBar.setOnTouchListener(new RbtPlayerTouchListener(this));
		
		// -1 is the fallback when the extra is missing, and loadCurrentRbt then closes the screen.
		trackIndex = this.getIntent().getIntExtra("id", -1);
		
		isMine = getIntent().getStringExtra("cmd").equals("rbt.ls.mine");
		
		// The item is loaded before the player exists. On failure, finish() is queued but onCreate
		// still runs to the end.
		loadCurrentRbt();
		
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(new RbtPlayerBufferListener(this));
		mediaPlayer.setOnCompletionListener(new RbtPlayerCompletionListener(this));
		mediaPlayer.setOnErrorListener(new RbtPlayerErrorListener(this));
		
		// Creating a new MediaPlayer already leaves it idle. This call mainly resets the seek bar,
		// labels and play icon.
		resetPlayback();
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {		
		SubMenu menuMore = menu.addSubMenu(0, R.id.actionbar_default, 0, this.getString(R.string.title_menu));
		
		// Tracks from the user's own list get the set, random and delete actions. All other tracks
		// get buy and two gift actions.
		if (isMine) {
			menuMore.add(0, R.id.actionbar_caidat, 0, this.getString(R.string.title_vnp_caidat));
			menuMore.add(0, R.id.actionbar_ngaunhien, 0, this.getString(R.string.btn_ngaunhien));
			menuMore.add(0, R.id.actionbar_xoa, 0, this.getString(R.string.btn_xoa));
		}
		else {
			menuMore.add(0, R.id.actionbar_mua, 0, this.getString(R.string.btn_mua));
			menuMore.add(0, R.id.actionbar_tang, 0, this.getString(R.string.btn_tang));
			menuMore.add(0, R.id.actionbar_tang_danhba, 0, this.getString(R.string.btn_tang_danhba));
		}
		
		menuMore.getItem().setIcon(R.drawable.ic_menu_more)
					 .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		
		String message = "";
		
		switch (item.getItemId()) {			
		case R.id.actionbar_mua:
			message = String.format(this.getString(R.string.msg_nhaccho_mua), 
					AppUtils.buildMessage(this.currentRbt.price));
			
			String positiveButton = this.getString(R.string.btn_yes);
			
			DialogUtils.showConfirmDialog(this, 
					this.currentRbt.title, 
					message, 
					positiveButton, 
					new RbtPlayerBuyListener(this));
			break;
			
		case R.id.actionbar_tang:			
			// Playback is paused before the prompt so the track doesn't keep playing behind the
			// dialog.
			if (mediaPlayer.isPlaying()) {			
				mediaPlayer.pause();		
				playButton.setImageResource(R.drawable.ic_media_play);
			}
			
			String price = this.getString(R.string.msg_nhaccho_tang_mienphi);
			
			// The price is parsed as an integer. "0" keeps the free-gift text, while "15000" shows
			// "15000 VND".
			if (Integer.valueOf(currentRbt.price) > 0) {
				price = currentRbt.price +  " VND";
			}
			
			PromptDialogFragment promptFragment = new PromptDialogFragment();
			
			promptFragment.title = String.format(this.getString(R.string.msg_nhaccho_tang), price);
			promptFragment.hint = this.getString(R.string.title_hint_username);
			promptFragment.inputType = 10002;
			promptFragment.listener = this;
			promptFragment.show(getSupportFragmentManager(), "PromptDialog");
			
			break;
			
		case R.id.actionbar_tang_danhba:
			if (mediaPlayer.isPlaying()) {			
				mediaPlayer.pause();		
				playButton.setImageResource(R.drawable.ic_media_play);
			}
			
			Intent contactIntent = contactAccessor.getPickContactIntent();
			// Request code 1 is the code onActivityResult checks before reading the picked
			// contact.
			startActivityForResult(contactIntent, 1);
			break;
			
		case R.id.actionbar_xoa:			
			message = this.getString(R.string.msg_nhaccho_xoa);
			
			positiveButton = this.getString(R.string.btn_yes);
			
			DialogUtils.showConfirmDialog(this, this.currentRbt.title, message, positiveButton, new RbtPlayerDeleteListener(this));
			break;
			
		case R.id.actionbar_caidat:
			this.sendRequest("rbt.st");
			break;
			
		case R.id.actionbar_ngaunhien:
			this.sendRequest("rbt.rd");
			break;
			
		default:			
			break;
		}
		
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		NetworkManager.instance.registerHandler("rbt", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		NetworkManager.instance.unregisterListener("rbt");
		// The progress bar is touched only if a request was actually pending.
		if (requestPending) {
			// A reply arriving after this point is not delivered, so the pending state is cleared here.
			requestPending = false;
			setSupportProgressBarIndeterminateVisibility(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			// stop() can throw on a player that was never prepared, so failures here are logged
			// and the release still goes ahead.
			mediaPlayer.stop();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// Pending refresh tasks posted by updateProgress are removed before the player is
		// released.
		uiHandler.removeCallbacksAndMessages(null);
		mediaPlayer.release();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_rbt_previous: {
			// The index is clamped at 0 and never wraps. Even when it doesn't move, the track is
			// reloaded and playback reset.
			if (trackIndex > 0) {
				trackIndex--;
			}
			
			loadCurrentRbt();
			resetPlayback();
			break;
		}
		
		case R.id.activity_rbt_play: {			
			if (!mediaPlayer.isPlaying()) {
				// The first tap on an unprepared player shows the spinner and disables the button.
				// It then hands preparation to a background thread that reports back through
				// playerHandler. The break skips start(), so playback begins only after that
				// report.
				if (!prepared) {
					setSupportProgressBarIndeterminateVisibility(true);
					playButton.setEnabled(false);
					
					// Only URLs containing "mp3" are prepared. Any other URL restores the button
					// and shows an error toast.
					if (currentRbt.url.contains("mp3")) {			
						// do background music preparation
						MediaPrepareThread mediaThread = new MediaPrepareThread(this.mediaPlayer, this.currentRbt.url, playerHandler);
						mediaThread.start();
					}
					else {
						setSupportProgressBarIndeterminateVisibility(false);
						playButton.setEnabled(true);
						DialogUtils.showToast(this.getApplicationContext(), this.getString(R.string.msg_error_unknown));
					}
	            	break;
				}
				
				mediaPlayer.start();				
				playButton.setImageResource(R.drawable.ic_media_pause);
			}
	        else {
	        	mediaPlayer.pause();
	        	playButton.setImageResource(R.drawable.ic_media_play);
	        }
			
			// Reached only for a prepared player, after a start or a pause. updateProgress keeps
			// scheduling itself while playback continues.
			duration = mediaPlayer.getDuration() / 1000;
			updateProgress();

			break;
		}
		
		case R.id.activity_rbt_next: {
			if (AppUtils.getApp(this).cachedItems != null
					&& AppUtils.getApp(this).cachedItems.size() - 1 > trackIndex) {
				trackIndex++;
			}
			
			loadCurrentRbt();
			resetPlayback();
			break;
		}
		
		default:
			break;
		}
	}

	
	@Override
	public final void onResult(Bundle result, int tag) {
		// Only results tagged 10002 are accepted. The "bd" value becomes the recipient before
		// "rbt.gi" is sent.
		if (tag == 10002) {
			recipient = result.getString("bd");
			sendRequest("rbt.gi");
		}
	}

	private void resetPlayback() {
		// The lock is on the player object itself, the same instance handed to MediaPrepareThread.
		// reset() returns the player to idle, so prepared is cleared to match.
		synchronized (mediaPlayer) {
			mediaPlayer.pause();				
			mediaPlayer.reset();
		}
		
		prepared = false;
		seekBar.setProgress(0);
		playButton.setImageResource(R.drawable.ic_media_play);
		playedText.setText("0:00:00");
		lengthText.setText("0:00:00");
	}
	
	public static void setBuffered(RbtPlayerActivity act, int percent) {
		act.seekBar.setSecondaryProgress(percent);
	}

	public static void seekToProgress(RbtPlayerActivity act, View touchView) {
		// Seeking applies only while playing. Seek-bar units are seconds, so progress 42 seeks to
		// 42,000 ms.
		if (act.mediaPlayer.isPlaying()) {
			int playPos = (((SeekBar) touchView).getProgress() * 1000);	
			act.mediaPlayer.seekTo(playPos);
		}
	}

	public static void showPlayIcon(RbtPlayerActivity act) {
		act.playButton.setImageResource(R.drawable.ic_media_play);
	}

	public static void resetPlayer(RbtPlayerActivity act) {
		act.mediaPlayer.reset();	
	}

	private void loadCurrentRbt() {
		if (this.trackIndex != -1 && AppUtils.getApp(this).cachedItems != null) {
			this.currentRbt = (RbtItem) AppUtils.getApp(this).cachedItems.get(trackIndex);
			
			this.getSherlock().getActionBar().setTitle(currentRbt.title);
			this.getSherlock().getActionBar().setSubtitle(currentRbt.subtitle);
		}
		else {
			DialogUtils.showToast(this.getApplicationContext(), this.getString(R.string.msg_error_unknown));
			
			finish();
		}
	}
	
	public static void refreshProgressOf(RbtPlayerActivity act) {
		act.updateProgress();
	}
	
	private void updateProgress() {
		// The position is truncated to whole seconds; 65,700 ms gives progress 65. A new refresh
		// task is posted one second later only while the player is still playing, so the loop
		// stops by itself on pause or completion.
		int progress = (int)(((float)mediaPlayer.getCurrentPosition() / 1000.0f));
        seekBar.setProgress(progress);
        
        playedText.setText(AppUtils.formatDuration(progress));
    	
        // check if playing to continue progress refresh task
    	if (mediaPlayer.isPlaying()) {
    		RbtPlayerRefreshTask refreshTask = new RbtPlayerRefreshTask(this);
    		
	        uiHandler.postDelayed(refreshTask, 1000);
        }
	}

	/**
	 * Run on its own thread by onActivityResult after a contact is picked.
	 */
	private Runnable loadContactRunnable = new RbtPlayerLoadTask(this);
	public static Runnable getNextRunnable(RbtPlayerActivity act) {
		return act.nextRunnable;
	}
	
	private Runnable nextRunnable = new RbtPlayerBuyPrompt(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 1 is used. The contact URI is stored in the
		// public ringtoneUri field, and the spinner stays on while the contact is loaded off the
		// main thread.
		if (requestCode == 1 && resultCode == android.app.Activity.RESULT_OK) {
			ringtoneUri = data.getData();
		
			this.setSupportProgressBarIndeterminateVisibility(true);
			
			(new Thread(null, loadContactRunnable)).start();
        }
	}
}
