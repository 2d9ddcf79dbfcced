/*
 * Runs a timed demo session kept in static state: sessionStartTime on the elapsedRealtime clock
 * plus a fixed timeout of 30 minutes (1,800,000 ms). updateSessionAlarm starts a session and sets
 * a wakeup alarm when the state turns muted, and clears both when unmuted. The alarm reaches
 * DemoVersionSessionEndedReceiver, which calls showSessionEndedNotification. Tapping the
 * notification opens an activity with ACTION_SESSION_ENDED, and handleSessionEndedIntent turns
 * that into the demo dialog whose buy button opens the store page. The dialog, the notification
 * and the alarm steps act only while MyApplication.isPaidVersion(context) is true.
 */
package com.draririx.talkingclock.demo.util;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.draririx.talkingclock.R;
import com.draririx.talkingclock.demo.receiver.DemoVersionSessionEndedReceiver;
import com.draririx.talkingclock.ui.activity.MyApplication;
import com.draririx.talkingclock.ui.activity.ShowClockActivity;
import com.draririx.talkingclock.util.NotificationUtils;

public class DemoVersionUtils {
  private static final int TIMEOUT_SESSION = 30 * 60 * 1000;
  /**
   * The notification ID and request code are fixed, so later notify and cancel calls always
   * address the same notification and alarm.
   */
  private static final int MID_SESSION_ENDED = -99;
  private static final int RC_SESSION_ENDED = -98;
  public static final String ACTION_SESSION_ENDED = "com.draririx.talkingclock.free.session_ended";

  /**
   * 0 means no session. getSessionEndTime then returns 1,800,000, so isSessionActive is false once
   * the device has run for 30 minutes since boot.
   */
  private static long sessionStartTime = 0L;

  public static void startSession() {
    sessionStartTime = SystemClock.elapsedRealtime();
  }

  public static void openPlayStore(Context context) {
    try {
      context.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse(MyApplication.storeUrl)));
    } catch (Throwable e) {
      try {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
            Uri.parse("http://play.google.com/store/apps/details?id=com.draririx.talkingclock")));
      } catch (Throwable e2) {
        // ignore
      }
    }
  }

  public static void showDemoDialog(Context context, DialogInterface.OnDismissListener onDismissListener) {
    if (MyApplication.isPaidVersion(context)) {
      // create AlertDialog
      AlertDialog.Builder messageBuilder = new AlertDialog.Builder(context);
      messageBuilder.setCancelable(false);
      messageBuilder.setTitle(R.string.demo_alert_title);
      messageBuilder.setMessage(R.string.demo_alert_text);
      messageBuilder.setNegativeButton(R.string.demo_alert_understand, null);
      messageBuilder.setPositiveButton(R.string.demo_alert_buy_full, new BuyClickListener(context));
      AlertDialog dialog = messageBuilder.create();
      dialog.setOnDismissListener(onDismissListener);
      dialog.show();
    }
  }

  public static void showSessionEndedNotification(Context context, boolean isEnabled) {
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Both branches cancel first, so at most one session-ended notification is shown, and a
    // disabled call only removes it.
    if (!isEnabled || !MyApplication.isPaidVersion(context)) {
      notificationManager.cancel(MID_SESSION_ENDED);
    } else {
      notificationManager.cancel(MID_SESSION_ENDED);
      NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
          .setSmallIcon(R.drawable.ic_notification)
          .setContentTitle(context.getString(R.string.notification_demo_expired_title))
          .setContentText(context.getString(R.string.notification_demo_expired_text))
          .setTicker(context.getString(R.string.notification_demo_expired_title))
              // auto-cancel the notification when clicked on it
          .setAutoCancel(true)
          .setOnlyAlertOnce(true)
          .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

      Intent notificationIntent = new Intent(context,
          NotificationUtils.showClockActivity ? ShowClockActivity.class : MyApplication.getMainActivityClass(context));
      notificationIntent.setAction(ACTION_SESSION_ENDED);
      // Clear-top plus single-top brings an existing instance of the target activity forward
      // instead of stacking a new one.
      notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

      PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
      notificationBuilder.setContentIntent(intent);
      notificationManager.notify(MID_SESSION_ENDED, notificationBuilder.build());
    }
  }

  public static void updateSessionAlarm(Context context, boolean wasMuted, boolean isMuted) {
    if (MyApplication.isPaidVersion(context)) {
      // Any unmuted state ends the session and cancels the alarm. Only the change from unmuted to
      // muted starts a new 30-minute session, so a muted-to-muted call keeps the running alarm.
      if (!isMuted) {
        sessionStartTime = 0L;
        scheduleSessionEnd(context, false);
      } else if (!wasMuted && isMuted) {
        startSession();
        scheduleSessionEnd(context, true);
      }
    }
  }

  public static boolean handleSessionEndedIntent(Context context, Intent intent, DialogInterface.OnDismissListener listener) {
    boolean sessionEnded = false;
    if (intent != null && ACTION_SESSION_ENDED.equals(intent.getAction())) {
      DemoVersionUtils.showDemoDialog(context, listener);
      sessionEnded = true;
    } 
    return sessionEnded;
  }

  public static int getRemainingSeconds() {
    // Example: a session started at elapsed 1,000,000 ms and read at 1,600,000 ms gives (1,800,000
    // − 600,000) / 1000 = 1,200 s. Past the end, the value is clamped to 0.
    return (int) Math.max((TIMEOUT_SESSION - (SystemClock.elapsedRealtime() - sessionStartTime)) / 1000, 0);
  }

  private static PendingIntent createSessionEndedIntent(Context context) {
    Intent intent = new Intent(context, DemoVersionSessionEndedReceiver.class);
    intent.setAction(ACTION_SESSION_ENDED);
    // The same request code and intent are used each time, so cancel matches the alarm set
    // earlier, and FLAG_UPDATE_CURRENT reuses that PendingIntent.
    return PendingIntent.getBroadcast(context, RC_SESSION_ENDED, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private static boolean scheduleSessionEnd(Context context, boolean resetSession) {
    if (!MyApplication.isPaidVersion(context)) {
      // Returns true only when an alarm was set. When isPaidVersion is false, the argument is
      // forced to false and no alarm is touched.
      resetSession = false;
    } else {
      AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      if (resetSession) {
        PendingIntent alarmIntent = createSessionEndedIntent(context);
        alarmManager.cancel(alarmIntent);
        // Cancelling first keeps one alarm pending. ELAPSED_REALTIME_WAKEUP uses the same clock as
        // sessionStartTime and wakes the device.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, getSessionEndTime(), alarmIntent);
      } else {
        PendingIntent alarmIntent = createSessionEndedIntent(context);
        alarmManager.cancel(alarmIntent);
      }
    }
    return resetSession;
  }

  public static long getSessionEndTime() {
    return sessionStartTime + TIMEOUT_SESSION;
  }

  public static boolean isSessionActive() {
    return SystemClock.elapsedRealtime() < getSessionEndTime();
  }
}
