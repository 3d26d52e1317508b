/*
 * Stand-in for the GCM client library's GCMBroadcastReceiver (the library is not served): hands
 * each c2dm intent of the push service to the app's GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
	Intent service = new Intent(intent);
	service.setClassName(context, context.getPackageName() + ".GCMIntentService");
	context.startService(service);
    }
}
