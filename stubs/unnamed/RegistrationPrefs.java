/*
 * Stand-in for the GCM client library's registrar (the library is not served), under the name and
 * method names the app calls. It keeps the registration id and the registered-on-server flag in
 * shared preferences and asks the push service (package com.google.android.gsf) for an id with the
 * c2dm REGISTER intent; the id comes back as a c2dm REGISTRATION broadcast (GCMBroadcastReceiver).
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class RegistrationPrefs {
    private static final String GSF_PACKAGE = "com.google.android.gsf";

    private static SharedPreferences prefs(Context context) {
	return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }

    /** Throws when the device has no push service. */
    public static void checkPlayServices(Context context) {
	try {
	    context.getPackageManager().getPackageInfo(GSF_PACKAGE, 0);
	} catch (PackageManager.NameNotFoundException e) {
	    throw new UnsupportedOperationException("Device does not have package " + GSF_PACKAGE);
	}
    }

    /** The stored registration id, or "" when there is none. */
    public static String getRegistrationId(Context context) {
	return prefs(context).getString("regId", "");
    }

    public static void setRegistrationId(Context context, String registrationId) {
	prefs(context).edit().putString("regId", registrationId).commit();
    }

    public static void registerWithSenderIds(Context context, String[] senderIds) {
	Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
	intent.setPackage(GSF_PACKAGE);
	intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
	intent.putExtra("sender", TextUtils.join(",", senderIds));
	context.startService(intent);
    }

    public static void setRegistered(Context context, boolean registered) {
	prefs(context).edit().putBoolean("onServer", registered).commit();
    }
}
