/*
 * Turns the enable and disable actions into master switch changes and ignores every other action,
 * including a null intent.
 */
package com.draririx.talkingclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draririx.talkingclock.ui.activity.MainActivity;
import com.draririx.talkingclock.util.PrefsUtils;

/**
 * a receiver which receives notification events and/or widget events, so we can
 * handle them centrally
 */
public class NotificationAndWidgetReceiver extends BroadcastReceiver {

	public NotificationAndWidgetReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();

			// Both branches pass the current stored switch state first and differ only in the
			// third argument: false for disable and true for enable.
			if ("com.draririx.talkingclock.receiver.action.notification_disable"
					.equals(action)) {
				MainActivity.applyMasterSwitch(context, PrefsUtils.isMasterSwitchOn(context), false,
						true, true);
			} else if ("com.draririx.talkingclock.receiver.action.notification_enable"
					.equals(action)) {
				MainActivity.applyMasterSwitch(context, PrefsUtils.isMasterSwitchOn(context), true,
						true, true);
			}
		}

	}
}
