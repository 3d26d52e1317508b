/*
 * Receives Google Cloud Messaging callbacks and turns each push message into a system
 * notification. Registration, unregistration and errors are reported through MessageBroadcaster,
 * and registration ids are passed to DeviceRegistrar. Two static StatusCallbackBase listeners, set
 * from outside through the setters, are told when registration succeeds or a fatal error arrives.
 * onMessage reads the body and two extras and reports them to Analytics. It then builds a
 * notification whose tap intent depends on isAppInBackground, posts it under a random id and
 * briefly wakes the screen.
 */
package com.belrotro.vinabox;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.List;

import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.DeviceRegistrar;
import unnamed.MessageBroadcaster;
import unnamed.NotificationBuilder;
import unnamed.StatusCallbackBase;
import unnamed.TextBuilder;
import unnamed.WakeLockHolder;

public class GCMIntentService extends GCMBaseIntentService {
    private static final String TAG = GCMIntentService.class.getSimpleName();

    /**
     * Static, so one listener is shared by every instance of the service; a null listener is
     * skipped.
     */
    private static StatusCallbackBase registrationListener;
    private static StatusCallbackBase errorListener;

    /**
     * These fields are reset for each message, so a message without one of these extras uses an
     * empty value.
     */
    String cntid = "", ctype = "";

    public GCMIntentService() {
	super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected final void onRegistered(Context context, String registrationId) {
	MessageBroadcaster.broadcastMessage(context,
		getString(R.string.gcm_registered, registrationId));
	// The listener runs after the broadcast but before DeviceRegistrar.register is called.
	if (registrationListener != null) {
	    registrationListener.onStatusChange();
	}
	DeviceRegistrar.register(context, registrationId, "5");
    }

    @Override
    protected final void onUnregistered(Context context, String registrationId) {
	MessageBroadcaster.broadcastMessage(context,
		getString(R.string.gcm_unregistered));
	DeviceRegistrar.unregister(context, registrationId, "5");
    }

    @Override
    protected final void onMessage(Context context, Intent intent) {
	// Default text for a message with no body: getStringExtra then returns null, toString throws
	// NullPointerException, and the empty catch keeps this value.
	String message = getString(R.string.message_gcm_defalt);
	try {
	    message = intent.getStringExtra("gcm.notification.body").toString();
	} catch (Exception e) {
	}
	cntid = "";
	ctype = "";
	try {
	    cntid = intent.getStringExtra("cntid").toString();
	} catch (Exception e) {
	}
	try {
	    ctype = intent.getStringExtra("ctype").toString();
	} catch (Exception e) {
	}

	MessageBroadcaster.broadcastMessage(context, message);
	final String msgToShow = message + "";
	try {
	    // If Analytics throws, the method returns here and no notification is shown, although the
	    // broadcast above has already gone out.
	    Analytics.setValue(context, ctype, cntid);
	} catch (Exception e) {
	    return;
	}

	try {
	    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
	    final long when = System.currentTimeMillis();
	    // One random id serves as both the notification id and the PendingIntent request code, so
	    // with FLAG_CANCEL_CURRENT each message gets its own notification and pending intent
	    // rather than sharing one fixed id.
	    final int id = AppUtils.randomId();
	    final String tickerText = context.getString(R.string.app_name);

	    NotificationBuilder builder = new NotificationBuilder(context);
	    // Both branches set the same fields; only JELLY_BEAN and later add the big-text style
	    // below.
	    if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN) {
		builder = builder.setSmallIcon()
			.setTicker(tickerText)
			.setWhen(when)
			.setAutoCancel()
			.setDefaultsAll()
			.setContentTitle(tickerText)
			.setContentText(msgToShow);

	    } else {
		builder.setSmallIcon();
		builder.setTicker(tickerText);
		builder.setWhen(when);
		builder.setAutoCancel();
		builder.setContentTitle(tickerText);
		builder.setDefaultsAll();
		builder.setContentText(msgToShow);
		// Big text style to show the whole message
		TextBuilder bigText = new TextBuilder();
		bigText.setText(msgToShow);
		builder.setStyle(bigText);

	    }
	    PendingIntent pendingIntent = null;

	    Intent resultIntent = new Intent();
	    // Defaults to true, so if the foreground check throws, the tap still opens the app's
	    // launch intent.
	    boolean isAppInBackground = true;
	    try {
		isAppInBackground = isAppInBackground(context);
	    } catch (Exception e) {
	    }

	    // The launch intent is used only in the background; in the foreground the empty Intent
	    // created above stays as the tap target.
	    if (isAppInBackground) {
		resultIntent = context.getPackageManager()
			.getLaunchIntentForPackage(
				context.getPackageName().toString());

	    }

	    pendingIntent = PendingIntent.getActivity(context, id,
		    resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

	    builder.setContentIntent(pendingIntent);

	    final Notification notification = builder.build();

	    if (notification != null) {
		((NotificationManager) context
			.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
			id, notification);

		// Briefly wake the screen for the new notification
		WakeLockHolder wl = new WakeLockHolder();
		if (wl.wakeLock != null) {
		    wl.wakeLock.release();
		}
		// ON_AFTER_RELEASE keeps the screen on a little after the release below, so acquiring and
		// releasing at once still lights the screen briefly.
		wl.wakeLock = ((PowerManager) context
			.getSystemService(Context.POWER_SERVICE)).newWakeLock(
			PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "WakeLock");
		wl.wakeLock.acquire();
		if (wl.wakeLock != null) {
		    wl.wakeLock.release();
		}
		wl.wakeLock = null;
	    }

	} catch (Exception e) {
	    // Any failure while building or posting the notification ends the method without a
	    // notification.
	    return;
	}
    }

    @Override
    public final void onError(Context context, String errorId) {
	if (errorListener != null) {
	    errorListener.onStatusChange();
	}
	MessageBroadcaster.broadcastMessage(context,
		getString(R.string.gcm_error, errorId));
    }

    @Override
    protected final boolean onRecoverableError(Context context, String errorId) {
	MessageBroadcaster.broadcastMessage(context,
		getString(R.string.gcm_recoverable_error, errorId));
	// Returns the base class's result, so its retry decision is kept.
	return super.onRecoverableError(context, errorId);
    }

    public static void setRegistrationListener(StatusCallbackBase listener) {
	registrationListener = listener;
    }

    public static void setErrorListener(StatusCallbackBase listener) {
	errorListener = listener;
    }

    /* This function will detect the application state background or foregound */
    private static boolean isAppInBackground(Context context) {

	ActivityManager am = (ActivityManager) context
		.getSystemService(Context.ACTIVITY_SERVICE);
	boolean inBackground = true;
	/* 2 cases old build and new build of Android */
	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
	    // Above KITKAT_WATCH every running process is scanned, and the package counts as
	    // foreground if any process with IMPORTANCE_FOREGROUND lists it in pkgList.
	    for (ActivityManager.RunningAppProcessInfo runningProcess : am
		    .getRunningAppProcesses()) {
		if (runningProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
		    for (String activeProcess : runningProcess.pkgList) {
			if (activeProcess.equals(context.getPackageName())) {
			    inBackground = false;
			}
		    }
		}
	    }
	    return inBackground;
	}
	// Older versions look only at the top task: getRunningTasks(1) returns at most one task, and
	// the package is foreground when that task's top activity belongs to it.
	List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	if (tasks.get(0).topActivity.getPackageName()
		.equals(context.getPackageName())) {

	    inBackground = false;
	    // app is in foreground
	}
	return inBackground;

    }
}
