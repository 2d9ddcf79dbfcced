/*
 * Holds process-wide state as static fields: a shared audio queue player and the app store
 * settings, both assigned in onCreate. Two static helpers find this application from any context
 * and ask its overridable hooks whether the build is paid and which main activity to start, with
 * defaults when no instance is found. onCreate also starts an async send of a stored cloud
 * registration id that hasn't been marked as sent yet.
 */
package com.draririx.talkingclock.ui.activity;

import android.content.Context;

import com.draririx.libs.StaticContextApplication;
import com.draririx.talkingclock.audio.AudioQueuePlayer;
import com.draririx.talkingclock.cloud.CloudSettings;
import com.draririx.talkingclock.cloud.adm.MyADMMessageHandler;

public class MyApplication extends StaticContextApplication {
	public static AudioQueuePlayer audioPlayer;
	public static String storeName;
	public static boolean storeSupported;
	public static String storeUrl;

	/**
	 * Accepts the application itself or any context whose application context is one; for null or
	 * another type it answers true.
	 */
	public static final boolean isPaidVersion(Context c) {
		MyApplication a = (c instanceof MyApplication) ? (MyApplication) c : ((c != null && c.getApplicationContext() instanceof MyApplication) ? (MyApplication) c.getApplicationContext() : null);
		return a != null ? a.isPaidVersion() : true;
	}

	/**
	 * Uses the same lookup as isPaidVersion and falls back to the base MainActivity class.
	 */
	public static final Class<? extends MainActivity> getMainActivityClass(Context c) {
		MyApplication a = (c instanceof MyApplication) ? (MyApplication) c : ((c != null && c.getApplicationContext() instanceof MyApplication) ? (MyApplication) c.getApplicationContext() : null);
		return a != null ? a.getMainActivityClass() : MainActivity.class;
	}

	//overrideables
	protected boolean isPaidVersion() {
		return false;
	}

	protected Class<? extends MainActivity> getMainActivityClass() {
		return MainActivity.class;
	}

	@Override
	public void onCreate() {
		// Store fields and the audio player are assigned before the superclass onCreate runs.
		selectStore();
		audioPlayer = new AudioQueuePlayer(this);
		super.onCreate();
		// Runs only when an id is stored and not yet marked as sent; the send is asynchronous, so
		// onCreate doesn't wait for it.
		if (CloudSettings.getRegistrationId(this) != null && !CloudSettings.isRegistrationIdSent(this)) {
			MyADMMessageHandler.tryToSendRegistrationIdAsync(this, CloudSettings.getRegistrationId(this));
		}
	}

	// store variant is fixed for this build; 0 selects the default Google store
	private void selectStore() {
		switch (0) {
			case 1:
				storeName = "Amazon";
				storeSupported = true;
				storeUrl = "http://www.amazon.com/gp/mas/dl/android?p=com.draririx.talkingclock";
				break;
			case 2:
				storeName = "Samsung";
				storeSupported = true;
				storeUrl = "samsungapps://ProductDetail/com.draririx.talkingclock";
				break;
			case 3:
				storeName = "Opera";
				storeSupported = true;
				storeUrl = "http://apps.opera.com/en_pl/talking_clock_pro.html";
				break;
			case 4:
				// This variant clears both name and URL and marks the store unsupported.
				storeName = null;
				storeSupported = false;
				storeUrl = null;
				break;
			default:
				storeName = "Google";
				storeSupported = true;
				storeUrl = "market://details?id=com.draririx.talkingclock";
				break;
		}
	}

}
