/*
 * Handles the alarm broadcasts. For ALARM_ALERT with a serialized period and a non-negative id, it
 * holds the shared wake lock, starts AlarmKlaxon with the id, and posts one ongoing notification
 * with snooze and dismiss actions plus a full-screen AlarmDialogActivity. Snooze, dismiss,
 * ALARM_DONE (sent from AlarmKlaxon.onDestroy) and a replaced "alarm_killed" cancel that
 * notification. Each broadcast is handled under its own short partial wake lock.
 */
package com.draririx.talkingclock.alarm;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.draririx.talkingclock.R;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.ui.activity.AlarmDialogActivity;
import com.draririx.talkingclock.util.ClockUtils;

public class AlarmReceiver extends BroadcastReceiver {

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void handleIntent(Context context, Intent intent) {
        if ("com.draririx.talkingclock.alarm.ALARM_SNOOZE".equals(intent.getAction()) ||
                "com.draririx.talkingclock.alarm.ALARM_DISMISS".equals(intent.getAction()) ||
                "com.draririx.talkingclock.alarm.ALARM_DONE".equals(intent.getAction())) {

            AlarmReceiver.cancelNotification(context);
        } else if ("alarm_killed".equals(intent.getAction())) {
            if (intent.getBooleanExtra("alarm_replaced", false)) {
                AlarmReceiver.cancelNotification(context);
            }
        } else if ("com.draririx.talkingclock.alarm.ALARM_ALERT".equals(intent.getAction())) {
            TalkingPeriod period = (TalkingPeriod) intent.getSerializableExtra("talking_period");
            long talkingPeriodId = intent.getLongExtra("talking_period_id", -1);
            boolean shouldBeDisabled = intent.getBooleanExtra("should_be_disabled_after_work_is_finished", false);
            String title = intent.getStringExtra("talking_item_label");

            // The alert is dropped unless both the serialized period and an id of 0 or more are
            // present.
            if (period != null && talkingPeriodId >= 0) {

                // The shared lock stays held past this receiver until AlarmKlaxon.onDestroy
                // releases it, covering the gap before the service starts.
                AlarmAlertWakeLock.acquire(context);

                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

                Intent alarm = new Intent("com.draririx.talkingclock.alarm.ALARM_ALERT", null, context, AlarmKlaxon.class);
                alarm.putExtra("talking_period_id", talkingPeriodId);
                alarm.putExtra("should_be_disabled_after_work_is_finished", shouldBeDisabled);
                context.startService(alarm);

                Intent clickIntent = new Intent(context, AlarmDialogActivity.class);
                clickIntent.putExtra("talking_period_id", talkingPeriodId);
                clickIntent.putExtra("talking_item_label", title);

                // The id is cut to int and used as the request code for all three PendingIntents.
                // With flags 0, an existing match keeps its old extras. The snooze and dismiss
                // broadcasts carry no id and act on whatever period AlarmKlaxon is ringing.
                PendingIntent clickPI = PendingIntent.getActivity(context, (int) talkingPeriodId, clickIntent, 0);

                PendingIntent snoozePendingIntent = PendingIntent.getBroadcast(context, (int) talkingPeriodId, new Intent("com.draririx.talkingclock.alarm.ALARM_SNOOZE"), 0);

                PendingIntent stopPendingIntent = PendingIntent.getBroadcast(context, (int) talkingPeriodId, new Intent("com.draririx.talkingclock.alarm.ALARM_DISMISS"), 0);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                        .setContentTitle(title)
                        .setContentText(ClockUtils.formatHoursMinutes(context, period.getStartTime()) + " - " + ClockUtils.formatHoursMinutes(context, period.getStopTime()))
                        .setSmallIcon(R.drawable.ic_notification_small).setOngoing(true)
                        .setAutoCancel(false)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setDefaults(Notification.DEFAULT_LIGHTS)
                        .setWhen(System.currentTimeMillis())
                        .addAction(R.drawable.ic_notification_small_snooze, context.getString(R.string.alarm_dialog_desc_left), snoozePendingIntent)
                        .addAction(R.drawable.ic_notification_small_close, context.getResources().getString(R.string.alarm_dialog_desc_right), stopPendingIntent)
                        .setContentIntent(clickPI);

                Notification notification = notificationBuilder.build();

                Intent intentForDialog = new Intent(context, AlarmDialogActivity.class);
                intentForDialog.putExtra("talking_period_id", talkingPeriodId);
                intentForDialog.putExtra("talking_item_label", title);
                intentForDialog.putExtra("should_be_disabled_after_work_is_finished", shouldBeDisabled);
                // NEW_TASK is required to start an activity from a non-activity context;
                // NO_USER_ACTION keeps the current activity from getting onUserLeaveHint.
                intentForDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);

                // Notification.fullScreenIntent exists from API 9. FLAG_UPDATE_CURRENT puts this
                // alert's extras into an existing PendingIntent. Older versions open the dialog
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    notification.fullScreenIntent = PendingIntent.getActivity(context, (int)talkingPeriodId, intentForDialog, PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    context.startActivity(intentForDialog);
                }

                // The fixed id 876 means one alarm notification at a time, and a new alert
                // replaces the old one.
                getNotificationManager(context).notify(876, notification);
            }

        }

    }

    private static void cancelNotification(final Context context) {
        AlarmReceiver.getNotificationManager(context).cancel(876);
    }

    @SuppressLint("Wakelock")
    @Override
    public void onReceive(final Context context, final Intent intent) {

        // onReceive runs to completion on the calling thread, so this lock covers only
        // handleIntent.
        PowerManager.WakeLock wl = AlarmAlertWakeLock.createWakeLock(context);
        wl.acquire();

        handleIntent(context, intent);

        wl.release();
    }

}
