/*
 * Prepares a MediaPlayer on its own thread: it sets the data source from a URL, calls the blocking
 * prepare, then reports to a Handler with an empty message. The message's what is 0 on success and
 * 1 when any of the three caught exceptions occurs.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;

public final class MediaPrepareThread extends Thread {
	MediaPlayer player;
	String url;
	Handler handler;

	/**
	 * Constructor
	 * @param player
	 * @param url
	 * @param handler
	 */
	public MediaPrepareThread(final MediaPlayer player, final String url, final Handler handler) {
		this.handler = handler;
		this.player = player;
		this.url = url;
	}

	/**
	 * Prepares the player and reports the result to the handler
	 */
	@Override
	public final void run() {
		try {
			player.setDataSource(url);
			// setDataSource is only valid while the player is idle, so a player that was already
			// given a source reaches the IllegalStateException branch and reports 1.
			player.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
			// Returning here keeps the success code 0 from also being sent after a failure has
			// been reported.
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
			return;
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
			return;
		}

		handler.sendEmptyMessage(0);
	}
}
