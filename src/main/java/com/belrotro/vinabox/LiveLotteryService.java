/*
 * Background service that listens for the "lot.lrs" command and announces each lottery result.
 * handle forwards matching requests to LiveLotteryHandler. showLotteryResult takes a response map,
 * plays a ringtone, posts a notification and opens the result screen directly.
 */
package com.belrotro.vinabox;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Message;

import unnamed.AppUtils;
import unnamed.CommandHandler;
import unnamed.LiveLotteryHandler;
import unnamed.MessageHandlerBase;
import unnamed.NetworkManager;
import unnamed.ParseHelper;
import unnamed.PlaylistItem;
import unnamed.Request;
import unnamed.ValueMap;

public class LiveLotteryService extends Service implements CommandHandler {
	private NotificationManager notificationManager;
	private MediaPlayer ringtonePlayer;
	private volatile MessageHandlerBase handler = new LiveLotteryHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service cannot be bound and runs only when started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		try {
			// Registration happens once per service creation, and a failure is ignored.
			NetworkManager.instance.registerHandler("lot.lrs", this);
		} catch (Exception e) {
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if (ringtonePlayer != null) {
			ringtonePlayer.release();
			ringtonePlayer = null;
		}
	}

	@Override
	public final void handle(Request req) {
		final String commandName = req.getName();
		if ("lot.lrs".equals(commandName)) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = req;
			handler.sendMessage(msg);
		}
	}

	public static void showLotteryResult(LiveLotteryService service, ValueMap resp) {
		// A response with an "ec" key is ignored entirely: no sound, notification or activity.
		if (!resp.containsKey("ec")) {
			// The previous player is released before a new one is created, so at most one ringtone
			// player is held.
			if (service.ringtonePlayer != null) {
				service.ringtonePlayer.release();
			}
			service.ringtonePlayer = MediaPlayer
					.create(service.getApplicationContext(), R.raw.soung_ringer);
			service.ringtonePlayer.start();
			PlaylistItem item = null;
			try {
				item = ParseHelper.parseLotteryBoard(resp);
			} catch (Exception e) {
			}
			// If parsing fails, the ringtone still plays but nothing is shown.
			if (item == null) {
				return;
			}
			String tickerText = item.imageUrl + "\n" + item.title + "\n";
			Notification notification= new Notification(
					R.drawable.ic_xoso, tickerText,
					System.currentTimeMillis());

			final Intent intent =AppUtils.nattyListBoardIntent(service.getApplicationContext(),
					"lot.lrs","", item.imageUrl,  item.title, item);
			// Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(service,
					(int) System.currentTimeMillis(), intent, 0);
			notification.setLatestEventInfo(service, service.getText(R.string.title_xoso_kqtt),
					tickerText, contentIntent);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// The fixed notification id means each new result replaces the previous notification
			// instead of adding another.
			service.notificationManager.notify(R.string.title_xoso_kqtt,
					notification);
			
			try {
				service.startActivity(intent);
			} catch (Exception e) {
				return;
			}
		}
	}
}
