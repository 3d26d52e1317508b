/*
 * Stand-in for the GCM client library's GCMBaseIntentService (the library is not served): an
 * IntentService that turns the push service's c2dm intents into the app's callbacks.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import unnamed.RegistrationPrefs;

public abstract class GCMBaseIntentService extends IntentService {
    private final String[] senderIds;

    protected GCMBaseIntentService(String... senderIds) {
	super("GCMIntentService");
	this.senderIds = senderIds;
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    /** Returning true asks the push service for an id again. */
    protected boolean onRecoverableError(Context context, String errorId) {
	return true;
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
	Context context = getApplicationContext();
	String action = intent.getAction();
	if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
	    String registrationId = intent.getStringExtra("registration_id");
	    String error = intent.getStringExtra("error");
	    if (registrationId != null) {
		RegistrationPrefs.setRegistrationId(context, registrationId);
		onRegistered(context, registrationId);
	    } else if (intent.getStringExtra("unregistered") != null) {
		String old = RegistrationPrefs.getRegistrationId(context);
		RegistrationPrefs.setRegistrationId(context, "");
		onUnregistered(context, old);
	    } else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
		if (onRecoverableError(context, error)) {
		    // Registers again at once after SERVICE_NOT_AVAILABLE, whereas the GCM library waits a
		    // growing backoff time before it retries.
		    RegistrationPrefs.registerWithSenderIds(context, senderIds);
		}
	    } else {
		onError(context, error);
	    }
	} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)
		&& !"deleted_messages".equals(intent.getStringExtra("message_type"))) {
	    // A deleted_messages notice reaches no callback here, whereas the library hands it to
	    // onDeletedMessages.
	    onMessage(context, intent);
	}
    }
}
