/*
 * Detects when the app as a whole comes to the foreground or goes to the background. Each activity
 * owns a helper and forwards its onStart and onStop to it. A static count of started activities
 * and a pending flag are shared by all helpers. Foreground work (alerts, plus a demo session when
 * the master switch is on) runs only when a start finds the flag armed and no other activity
 * started. Each onStart also registers a headset receiver that the matching onStop unregisters.
 */
package com.draririx.talkingclock.util;

import android.app.Activity;
import android.util.Log;

import com.draririx.libs.moboalerts.MoboAlertsManager;
import com.draririx.talkingclock.R;
import com.draririx.talkingclock.audio.AudioHelper;
import com.draririx.talkingclock.demo.util.DemoVersionUtils;
import com.draririx.talkingclock.ui.activity.MyApplication;

public class ActivityGoesForegroundHelper {

	private static int activityCount;
	/**
	 * False after class load, so a start counts as foreground only after reset() or a stop that is
	 * not ignored has armed this flag.
	 */
	private static boolean pendingForeground;
	private static boolean firstLaunch;
	/**
	 * Static even though an instance method sets it; while true, onStop neither arms the flag nor
	 * reports background, so the next start is not treated as a return to the foreground.
	 */
	private static boolean ignoreBackground;
	private Activity activity;

	public ActivityGoesForegroundHelper(Activity activty) {
		this.activity = activty;
	}

	public static void reset() {
		firstLaunch = true;
		pendingForeground = true;
	}

	private void onForeground() {
		MoboAlertsManager.startAlerts(activity, MyApplication.storeName, R.drawable.ic_notification);

		if (firstLaunch) {
			firstLaunch = false;
		}

		Log.d("ActivityBackgroundForegroundHelper", "Activity goes foreground");

		if (PrefsUtils.isMasterSwitchOn(activity))
			DemoVersionUtils.startSession();
	}

	private void onBackground() {
		Log.d("ActivityBackgroundForegroundHelper", "Activity goes background");

	}

	public void setIgnoreBackground(boolean ignoreBackground) {
		ActivityGoesForegroundHelper.ignoreBackground = ignoreBackground;
	}

	public void onStart() {
		AudioHelper.registerHeadsetReceiver(activity);

		if (pendingForeground) {
			pendingForeground = false;

			if (activityCount == 0)
				onForeground();
		}

		// The count is raised after the check, so a count of 0 at check time means no other
		// activity was started.
		++activityCount;
	}

	public void onStop() {
		AudioHelper.unregisterHeadsetReceiver(activity);
		--activityCount;

		if (!ignoreBackground) {
			pendingForeground = true;

			if (activityCount == 0)
				onBackground();
		}
	}
}
