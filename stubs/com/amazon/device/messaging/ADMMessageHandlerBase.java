/*
 * Stand-in for Amazon Device Messaging's handler service (a push service, not rebuilt here). The
 * receiver hands it the intents: REGISTRATION carries "registration_id", "error" or
 * "unregistered"; RECEIVE carries a message.
 */
package com.amazon.device.messaging;

import android.app.IntentService;
import android.content.Intent;

public abstract class ADMMessageHandlerBase extends IntentService {
	public static final String ACTION_REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.amazon.device.messaging.intent.RECEIVE";

	protected ADMMessageHandlerBase(String name) {
		super(name);
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (ACTION_RECEIVE.equals(intent.getAction())) {
			onMessage(intent);
		} else if (intent.hasExtra("error")) {
			onRegistrationError(intent.getStringExtra("error"));
		} else if (intent.hasExtra("unregistered")) {
			onUnregistered(intent.getStringExtra("unregistered"));
		} else if (intent.hasExtra("registration_id")) {
			onRegistered(intent.getStringExtra("registration_id"));
		}
	}

	protected abstract void onMessage(Intent intent);

	protected abstract void onRegistered(String registrationId);

	protected abstract void onRegistrationError(String error);

	protected abstract void onUnregistered(String registrationId);
}
