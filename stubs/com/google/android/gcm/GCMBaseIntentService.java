// Stand-in for the GCM client library (not served): dispatches the GCM host's intents to the app's callbacks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + String.join(",", senderIds));
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	@Override
	protected final void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			String registrationId = intent.getStringExtra("registration_id");
			String unregistered = intent.getStringExtra("unregistered");
			String error = intent.getStringExtra("error");
			if (registrationId != null) {
				onRegistered(this, registrationId);
			} else if (unregistered != null) {
				onUnregistered(this, unregistered);
			} else if (error != null) {
				// Every error reaches onError here; the GCM library instead sends
				// SERVICE_NOT_AVAILABLE to onRecoverableError and retries.
				onError(this, error);
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			onMessage(this, intent);
		}
	}
}
