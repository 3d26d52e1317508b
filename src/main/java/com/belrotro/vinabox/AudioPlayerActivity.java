/*
 * Plays the audio items of the app's shared pending list one at a time and lets the user download
 * an item's ringtone or full track. The previous and next buttons move position through the list,
 * loadItem takes the item at that position and resets the cached price, and stopPlayback returns
 * the MediaPlayer to idle. Play prepares the stream on a background thread that reports back
 * through downloadHandler. Download choices go through sendRequest, which sends one server command
 * at a time; replies come in through handle and are posted to the message handler. The price field
 * ties the steps together: -1 means not yet asked, 0 means download directly, and a positive value
 * means offer buy or subscribe.
 */
package com.belrotro.vinabox;

import android.media.MediaPlayer;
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

import unnamed.AudioBuyListener;
import unnamed.AudioBuyNcDialogListener;
import unnamed.AudioPurchaseListener;
import unnamed.AudioSubListener;
import unnamed.AudioSubNcDialogListener;
import unnamed.AudioSubscribeListener;
import unnamed.AudioViewTouchListener;
import unnamed.AudioItem;
import unnamed.AppUtils;
import unnamed.BuyDialogListener;
import unnamed.BufferingListener;
import unnamed.Command;
import unnamed.CommandFactory;
import unnamed.CompletionListener;
import unnamed.DialogUtils;
import unnamed.MediaPlayerPrepareThread;
import unnamed.MessageHandlerBase;
import unnamed.NetworkManager;
import unnamed.OnBundleResultListener;
import unnamed.PlaybackHandler;
import unnamed.PlayerErrorListener;
import unnamed.PlayerMessageHandler;
import unnamed.ProgressUpdater;
import unnamed.Request;
import unnamed.SubscribeDialogListener;
import unnamed.ValueMap;

public class AudioPlayerActivity extends NattyActivity implements View.OnClickListener, OnBundleResultListener {

	/**
	 * Logging tag; nothing shown reads it.
	 */
	private final String tag2 = AudioPlayerActivity.class.getSimpleName();

	private ImageView previousButton, playButton, nextButton;
	private TextView playedTextView, lengthTextView;
	private SeekBar seekBar;

	private MediaPlayer mediaPlayer;
	/**
	 * position indexes the app's pendingItems list, with -1 meaning no item was passed in;
	 * durationSeconds holds the track length in whole seconds.
	 */
	private int position, durationSeconds;
	private boolean isMineList = false, prepared;
	/**
	 * -1 until an "au.dt" reply arrives for the current item; loadItem sets it back to -1 when the
	 * item changes.
	 */
	private int price = -1;
	/**
	 * Allows one command in flight. sendRequest drops new commands while this is true, and only
	 * handleResponse or onPause clears it.
	 */
	private boolean requestPending = false;

	private AudioItem currentItem = null;

	private String bundleData = null;
	/**
	 * Appended to the item title to name the download and stored in mediaType to remember which
	 * file the user chose.
	 */
	private final String suffixRt = "_rt", suffixFt = "_ft";
	private String mediaType = "";

	private final MessageHandlerBase handler = new PlayerMessageHandler(this);

	final Handler downloadHandler = new PlaybackHandler(this);

	/**
	 * Wraps the reply in a Message with what 0 and the request as obj, so the player handler can
	 * process it through its own queue.
	 */
	private final void sendRespone(final Request request) {
		final Message msg = new Message();
        msg.what = 0;
        msg.obj = request;
        handler.sendMessage(msg);
	}

	@Override
	public final void handle(final Request request) {
		super.handle(request);
		final String name = request.getName();
		if ("au.buy".equals(name) || "au.dt".equals(name) || "nc.buy".equals(name)
				|| "sub.au".equals(name) || "sub.nc".equals(name)) {
			AudioPlayerActivity.this.sendRespone(request);
		}
	}

	private void sendRequest(final String cmd) {
		Command requestCommand = null;
		if (!NetworkManager.instance.isConnected()) {
			// The connection-failure dialog shows at most once while MyApplication.sessionReady is
			// false, because the flag is set before showing it; later offline attempts do nothing.
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(AudioPlayerActivity.this,
						getString(R.string.msg_caption),
						getString(R.string.msg_connection_fail),
						getString(R.string.btn_yes));
			}
		} else if (!requestPending) {
			// "au.dt" sends the item id and type to get the price; the buy commands send only the
			// id, and the subscribe commands send no parameters.
			if ("au.dt".equals(cmd)) {
				final int rbtRequest = 1;
				requestCommand = CommandFactory
						.createExtensionCommand(
								cmd,
								ValueMap.newBuilder(rbtRequest)
										.put("id", currentItem.id)
										.put("ty", currentItem.type)
												.build());
			} else if ("au.buy".equals(cmd) || "nc.buy".equals(cmd)) {
				final int rbtRequest = 1;
				requestCommand = CommandFactory
						.createExtensionCommand(
								cmd,
								ValueMap.newBuilder(rbtRequest)
										.put("id", currentItem.id).build());
			} else if ("sub.au".equals(cmd) || "sub.nc".equals(cmd)) {
				requestCommand = CommandFactory.createExtensionCommand(cmd,
						null);
			}
			// A command name that matches none of the branches builds no command, so nothing is
			// sent and requestPending stays false.
			if (requestCommand != null) {
				requestPending = true;
				setSupportProgressBarIndeterminateVisibility(true);
				NetworkManager.instance.sendCommand(requestCommand);
			}
		}
	}

	private void handleResponse(final String cmd, final ValueMap response) {
		// Cleared before checking the reply, so a failed reply also allows the next request.
		requestPending = false;
		setSupportProgressBarIndeterminateVisibility(false);

		// A reply counts as success when it has no "ec" key or "ec" is 0; a null reply takes the
		// error branch.
		if (response != null && (!response.containsKey("ec")
				|| response.getInt("ec") == 0)) {
			String error_msg = "";
			if (cmd.equals("au.dt")) {
				// Caches the quoted price for later menu choices. Example: "pc" 5 with the
				// ringtone chosen skips the download and shows the buy-or-subscribe dialog quoting
				// 5; a negative price shows nothing.
				price = response.getInt("pc");
				if (mediaType.equals(suffixRt)) {
					if (price == 0) {
						downloadItem(currentItem.ringtoneUrl, currentItem.title+suffixRt);
					} else if (price > 0) {
						error_msg = String.format(getString(R.string.msg_buy_or_sub),
								AppUtils.buildMessage(String.valueOf(price)), getString(R.string.sub_rt));
						DialogUtils.showTwoButtonDialog(AudioPlayerActivity.this,
								currentItem.title,
								error_msg,
								getString(R.string.btn_mua),
								new AudioBuyListener(AudioPlayerActivity.this),
								getString(R.string.btn_register),
								new AudioSubListener(AudioPlayerActivity.this));
					}
				} else if (mediaType.equals(suffixFt)) {
					if (price == 0) {
						downloadItem(currentItem.fullTrackUrl, currentItem.title+suffixFt);
					} else if (price > 0) {
						error_msg = "";
						// For the full track, the subscription text depends on the item type: type
						// 1 uses the ringtone wording, type 2 the audio wording, and any other
						// type leaves the text empty.
						if (currentItem.type == 1) {
							error_msg = String.format(getString(R.string.msg_buy_or_sub),
									AppUtils.buildMessage(String.valueOf(price)), getString(R.string.sub_rt));
						} else if (currentItem.type == 2) {
							error_msg = String.format(getString(R.string.msg_buy_or_sub),
									AppUtils.buildMessage(String.valueOf(price)), getString(R.string.sub_audio));
						}
						DialogUtils.showTwoButtonDialog(AudioPlayerActivity.this,
								currentItem.title,
								error_msg,
								getString(R.string.btn_mua),
								new AudioPurchaseListener(AudioPlayerActivity.this),
								getString(R.string.btn_register),
								new AudioSubscribeListener(AudioPlayerActivity.this));
					}
				}
			} else if (cmd.equals("au.buy")) {
				// After a successful purchase or subscription the price is set to 0, so a later
				// menu choice downloads without asking again.
				price = 0;
				downloadItem(currentItem.fullTrackUrl, currentItem.title+suffixFt);
			} else if (cmd.equals("nc.buy")) {
				price = 0;
				if (mediaType.equals(suffixRt)) {
					downloadItem(currentItem.ringtoneUrl, currentItem.title+suffixRt);
				} else if (mediaType.equals(suffixFt)) {
					downloadItem(currentItem.fullTrackUrl, currentItem.title+suffixFt);
				}
			} else if (cmd.equals("sub.au")) {
				price = 0;
				DialogUtils.showToast(getApplicationContext(), getString(R.string.msg_sub_reg_success));
				downloadItem(currentItem.fullTrackUrl, currentItem.title+suffixFt);
			} else if (cmd.equals("sub.nc")) {
				price = 0;
				DialogUtils.showToast(getApplicationContext(), getString(R.string.msg_sub_reg_success));
				if (mediaType.equals(suffixRt)) {
					downloadItem(currentItem.ringtoneUrl, currentItem.title+suffixRt);
				} else if (mediaType.equals(suffixFt)) {
					downloadItem(currentItem.fullTrackUrl, currentItem.title+suffixFt);
				}
			}
		} else {
			// Shows the server's "em" text if present and non-empty, otherwise the generic request
			// error.
			String alertMessage = response != null ? response.getString("em") : null;
			if (alertMessage == null || AppUtils.isEmpty(alertMessage)) {
				alertMessage = this.getString(R.string.msg_request_error);
			}
			DialogUtils.showToast(getApplicationContext(), alertMessage);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		// Window features must be requested before super.onCreate and setContentView, or Android
		// throws.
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

		playedTextView = (TextView) findViewById(R.id.activity_rbt_txtplayed);
		lengthTextView = (TextView) findViewById(R.id.activity_rbt_txtlength);

		seekBar = (SeekBar) findViewById(R.id.activity_rbt_seekbar);
		seekBar.setProgress(0);
		seekBar.setOnTouchListener(new AudioViewTouchListener(this));

		// Defaults to -1 when no "id" extra is given; loadItem then closes the screen.
		position = getIntent().getIntExtra("id", 0 - 1);

		isMineList = getIntent().getStringExtra("cmd").equals("rbt.ls.mine");
		
		// Runs before the player exists, so an invalid position finishes the activity before any
		// playback setup matters.
		loadItem();

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
		mediaPlayer.setOnCompletionListener(new CompletionListener(this));
		mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));

		// Sets the fresh player's UI to the idle state: progress 0, play icon, zero times.
		stopPlayback();
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		final SubMenu menuItem = menu.addSubMenu(0, R.id.actionbar_default, 0,
				getString(R.string.title_menu));

		// The ringtone entry appears only when MyApplication.defaultRetryCount is 1 and the item
		// has a ringtone URL; otherwise only the full-track entry is offered.
		if (MyApplication.defaultRetryCount == 1 && currentItem != null && !AppUtils.isEmpty(currentItem.ringtoneUrl)) {
			menuItem.add(0, R.id.actionbar_rt, 0, getString(R.string.title_dl_rt));
			menuItem.add(0, R.id.actionbar_ft, 0, getString(R.string.title_dl_ft));
		} else {
			menuItem.add(0, R.id.actionbar_ft, 0, getString(R.string.title_dl_ft));
		}

		menuItem.getItem().setIcon(R.drawable.ic_menu_more).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem menuItem) {

		super.onOptionsItemSelected(menuItem);

		if (currentItem != null) {

			switch (menuItem.getItemId()) {
				case R.id.actionbar_rt:
					if (AppUtils.isEmpty(currentItem.ringtoneUrl)) {
						DialogUtils.showToast(this.getApplicationContext(), getString(R.string.msg_dl_url_error));
					} else {
						// mediaType is set before any request so handleResponse knows which URL to
						// download when the reply arrives.
						mediaType = suffixRt;
						// Example: on the first choice, price -1 sends "au.dt"; if the reply sets
						// price 0, the next choice downloads at once without a request.
						if (price == -1) {
							sendRequest("au.dt");
						} else if (price == 0) {
							downloadItem(currentItem.ringtoneUrl, currentItem.title+suffixRt);
						} else {
							String error_msg = String.format(getString(R.string.msg_buy_or_sub),
									AppUtils.buildMessage(String.valueOf(price)), getString(R.string.sub_rt));
							DialogUtils.showTwoButtonDialog(AudioPlayerActivity.this,
									currentItem.title,
									error_msg,
									getString(R.string.btn_mua),
									new AudioBuyNcDialogListener(AudioPlayerActivity.this),
									getString(R.string.btn_register),
									new AudioSubNcDialogListener(AudioPlayerActivity.this));
						}
					}
					break;
				case R.id.actionbar_ft:
					if (AppUtils.isEmpty(currentItem.fullTrackUrl)) {
						DialogUtils.showToast(this.getApplicationContext(), getString(R.string.msg_dl_url_error));
					} else {
						mediaType = suffixFt;
						if (price == -1) {
							sendRequest("au.dt");
						} else if (price == 0) {
							downloadItem(currentItem.fullTrackUrl, currentItem.title+suffixFt);
						} else {
							String error_msg = "";
							if (currentItem.type == 1) {
								error_msg = String.format(getString(R.string.msg_buy_or_sub),
										AppUtils.buildMessage(String.valueOf(price)), getString(R.string.sub_rt));
							} else if (currentItem.type == 2) {
								error_msg = String.format(getString(R.string.msg_buy_or_sub),
										AppUtils.buildMessage(String.valueOf(price)), getString(R.string.sub_audio));
							}
							DialogUtils.showTwoButtonDialog(AudioPlayerActivity.this,
									currentItem.title,
									error_msg,
									getString(R.string.btn_mua),
									new BuyDialogListener(AudioPlayerActivity.this),
									getString(R.string.btn_register),
									new SubscribeDialogListener(AudioPlayerActivity.this));
						}
					}
					break;
			}
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregistration in onPause, so replies reach the activity only while it
		// is in the foreground.
		NetworkManager.instance.registerHandler("au.dt", this);
		NetworkManager.instance.registerHandler("au.buy", this);
		NetworkManager.instance.registerHandler("nc.buy", this);
		NetworkManager.instance.registerHandler("sub.au", this);
		NetworkManager.instance.registerHandler("sub.nc", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		NetworkManager.instance.unregisterListener("au.buy");
		NetworkManager.instance.unregisterListener("au.dt");
		NetworkManager.instance.unregisterListener("nc.buy");
		NetworkManager.instance.unregisterListener("sub.au");
		NetworkManager.instance.unregisterListener("sub.nc");
		// A reply arriving after this point is not delivered, so the pending state is cleared here.
		requestPending = false;
		setSupportProgressBarIndeterminateVisibility(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// stop() can throw IllegalStateException when the player was never prepared, so it is
		// caught here to make sure release still runs.
		try {
			mediaPlayer.stop();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// Drops queued ProgressUpdater callbacks before release, so none of them calls the player
		// afterward.
		uiHandler.removeCallbacksAndMessages(null);
		mediaPlayer.release();
	}

	@Override
	public void onClick(final View v) {

		switch (v.getId()) {

		case R.id.activity_rbt_previous:

				// Stays at 0 on the first item; the item is still reloaded and playback reset even
				// when position did not change.
				if (position > 0)
				{
					position--;
				}

			loadItem();
			stopPlayback();

			break;

		case R.id.activity_rbt_play:

			if (!mediaPlayer.isPlaying()) {

				// The first press after a reset prepares the stream on a background thread,
				// preferring the ringtone URL over the full track. The play button stays disabled
				// until that thread reports back, and break skips the duration and progress update
				// because the player is not ready yet.
				if (!prepared) {

					setSupportProgressBarIndeterminateVisibility(true);
					playButton.setEnabled(false);

					if (!AppUtils.isEmpty(currentItem.ringtoneUrl)) {
						new MediaPlayerPrepareThread(mediaPlayer, currentItem.ringtoneUrl, downloadHandler).start();
					} else if (!AppUtils.isEmpty(currentItem.fullTrackUrl)) {
						new MediaPlayerPrepareThread(mediaPlayer, currentItem.fullTrackUrl, downloadHandler).start();
					}

					break;

				} else {

					mediaPlayer.start();

					playButton.setImageResource(R.drawable.ic_media_pause);
				}

			} else {

				mediaPlayer.pause();

				playButton.setImageResource(R.drawable.ic_media_play);
			}

			// Example: getDuration() of 215400 ms gives 215 seconds.
			durationSeconds = mediaPlayer.getDuration() / 1000;

			updateProgress();

			break;

		case R.id.activity_rbt_next:

			// Next is clamped to the last index, so pressing it on the last item reloads the same
			// item.
			if (AppUtils.getApp(this).pendingItems != null) {
				if (position < (AppUtils.getApp(this).pendingItems.size() - 1)) { 
					position++;
				}
			}

			loadItem();
			stopPlayback();

			break;

		default:

			break;

		}
	}

	@Override
	public final void onResult(final Bundle result, final int requestCode) {

		// Stores the "bd" string from the bundle result before sending "rbt.gi".
		if (requestCode == 10002) {

			bundleData = result.getString("bd");

			sendRequest("rbt.gi");

		}
	}

	private void loadItem() {

		// Shows an error and finishes the activity when no valid position was given or the shared
		// list is missing.
		if (position != 0 - 1 && AppUtils.getApp(this).pendingItems != null) {

			currentItem = (AudioItem) AppUtils.getApp(this).pendingItems.get(position);

			super.getSherlock().getActionBar().setTitle(currentItem.title);
			super.getSherlock().getActionBar().setSubtitle(currentItem.artistName);
			
			// A new item needs a new price query, so the cached price and chosen media type are
			// cleared.
			price = -1;
			mediaType = "";

		}else{
			DialogUtils.showToast(getApplicationContext(), getString(R.string.msg_error_unknown));
			finish();
		}
	}

	private void stopPlayback() {

		// Both calls run while holding the player's monitor, so other code that locks the same
		// object cannot run in between; reset puts the player back in the idle state.
		synchronized (mediaPlayer) {
			mediaPlayer.pause();
			mediaPlayer.reset();
		}
		// Forces the next play press to prepare the stream again, since reset discarded the loaded
		// data.
		prepared = false;

		seekBar.setProgress(0);

		playButton.setImageResource(R.drawable.ic_media_play);

		playedTextView.setText("0:00:00");
		lengthTextView.setText("0:00:00");
	}

	private void updateProgress() {

		// The seek bar is measured in whole seconds, e.g. position 83500 ms shows 83.
		int playSeconds = (int) (mediaPlayer.getCurrentPosition() / 1000.f);

		seekBar.setProgress(playSeconds);

		playedTextView.setText(AppUtils.formatDuration(playSeconds));

		// keep refreshing every second while playing
		if (mediaPlayer.isPlaying()) {

			uiHandler.postDelayed(new ProgressUpdater(this), 1000);
		}
	}
	
	private final Handler uiHandler = new Handler();
	
	private void downloadItem(String url, String filename) {
		DialogUtils.showToast(getApplicationContext(), String.format(getString(R.string.msg_download_with_item_name), filename));
		// The title plus the suffix, e.g. "Song" + "_ft" → "Song_ft", names the download; the file
		// keeps the URL's name. The song's id keys it, as DownloadService refuses the key 0.
		startService(AppUtils.downloadIntent(getApplicationContext(), this.currentItem.id.hashCode(), filename, "", url));
	}
	
	/**
	 * These static helpers give the listener and handler classes access to the activity's private
	 * views, player and state.
	 */
	public static ImageView getPlayButton(
			  final AudioPlayerActivity activity) {
		return activity.playButton;
	}
	
	public static TextView getPlayedTextView(
			  final AudioPlayerActivity activity) {
		return activity.playedTextView;
	}
	
	public static TextView getLengthTextView(
			  final AudioPlayerActivity activity) {
		return activity.lengthTextView;
	}
	
	public static SeekBar getSeekBar(
			  final AudioPlayerActivity activity) {
		return activity.seekBar;
	}
	
	public static void showPlayIcon(final AudioPlayerActivity activity) {
		activity.playButton.setImageResource(R.drawable.ic_media_play);
	}
	
	public static void resetMediaPlayer(
			  final AudioPlayerActivity activity) {
		activity.mediaPlayer.reset();
	}
	
	public static MediaPlayer getMediaPlayer(
			  final AudioPlayerActivity activity) {
		return activity.mediaPlayer;
	}
	
	public static void setDurationSeconds(final AudioPlayerActivity activity, final int duration) {
		activity.durationSeconds = duration;
	}

	public static int getDurationSeconds(final AudioPlayerActivity activity) {
		return activity.durationSeconds;
	}
	
	public static void setPrepared(final AudioPlayerActivity activity, final boolean isPrepared) {
		activity.prepared = isPrepared;
	}
	
	public static AudioItem getCurrentItem(
			  final AudioPlayerActivity activity) {
		return activity.currentItem;
	}
	
	public static void refreshProgress(final AudioPlayerActivity activity) {
		activity.updateProgress();
	}
	
	public static void requestAction(final AudioPlayerActivity activity, final String cmd) {
		activity.sendRequest(cmd);
	}
	
	public static void handleResponse(final AudioPlayerActivity activity, final String cmd, final ValueMap response) {
		activity.handleResponse(cmd, response);
	}
	
	public static void setBufferProgress(final AudioPlayerActivity activity, final int percent) {
		activity.seekBar.setSecondaryProgress(percent);
	}
	
	public static void seekTo(final AudioPlayerActivity activity, final View view) {
		// Seeks only while playing; the seek bar holds seconds, so progress 83 becomes 83000 ms.
		if (activity.mediaPlayer.isPlaying()) {
			int progress = ((SeekBar) view).getProgress() * 1000;
			activity.mediaPlayer.seekTo(progress);
		}
	}
}
