/*
 * Handles the session-ended broadcast that DemoVersionUtils schedules through the alarm manager.
 * It posts the session-ended notification, then starts MainActivity with the saved master switch
 * state and three fixed flags.
 */
package com.draririx.talkingclock.demo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draririx.talkingclock.demo.util.DemoVersionUtils;
import com.draririx.talkingclock.ui.activity.MainActivity;
import com.draririx.talkingclock.util.PrefsUtils;

public class DemoVersionSessionEndedReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    DemoVersionUtils.showSessionEndedNotification(context, true);
    MainActivity.start(context, PrefsUtils.isMasterSwitchOn(context), false, true, true);
  }
}
