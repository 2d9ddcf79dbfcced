/*
 * On boot, first clears elapsed snoozes from the talking period table. Then, for every action this
 * receiver gets, it rebuilds all scheduled alarms and updates the notification to match the stored
 * master switch.
 */
package com.draririx.talkingclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingPeriodDao;
import com.draririx.talkingclock.util.DebugLog;
import com.draririx.talkingclock.util.MyAlarmManager;
import com.draririx.talkingclock.util.NotificationUtils;
import com.draririx.talkingclock.util.PrefsUtils;

/**
 * Reschedules the alarms and refreshes the notification after boot or a time
 * change.
 */
public class MyOnBootCompletedOrTimeChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		DebugLog.log(context, "MyOnBootCompletedOrTimeChangedReceiver");

		String action = intent.getAction();
		if(Intent.ACTION_BOOT_COMPLETED.equals(action)){
			new TalkingPeriodDao().clearElapsedSnooze(DbHelper.getInstance(context));
		}
		
		// Runs for time changes as well as boot, after any snooze clearing.
		MyAlarmManager.resetAllAlarms(context);
		NotificationUtils.updateNotification(context, PrefsUtils.isMasterSwitchOn(context));
	}

}
