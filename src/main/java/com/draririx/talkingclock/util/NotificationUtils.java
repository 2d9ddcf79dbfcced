/*
 * Shows or removes the app's single ongoing notification, which is always posted under id -100.
 * updateNotification needs both the master switch and at least one period enabled in background.
 * refreshNotification shows the notification whenever the switch is on and reposts it from
 * scratch. showOrCancelNotification uses the stored notification setting as the priority, adds a
 * custom layout with a disable switch where supported, and opens ShowClockActivity or the main
 * activity on tap depending on showClockActivity.
 */
package com.draririx.talkingclock.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.draririx.talkingclock.R;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingPeriodDao;
import com.draririx.talkingclock.demo.util.DemoVersionUtils;
import com.draririx.talkingclock.receiver.NotificationAndWidgetReceiver;
import com.draririx.talkingclock.ui.activity.MyApplication;
import com.draririx.talkingclock.ui.activity.ShowClockActivity;

public class NotificationUtils {

    /**
     * Read each time the notification is built; when true, tapping the notification opens
     * ShowClockActivity instead of the main activity.
     */
    public static boolean showClockActivity = false;

    public static void updateNotification(final Context context, boolean isMasterSwitchOn) {
        // The database count is skipped when the master switch is off, which gives 0 and therefore
        // a cancelled notification.
        final int activePeriodsCount = isMasterSwitchOn ? new TalkingPeriodDao().countInBackground(DbHelper.getInstance(context)) : 0;
        if (isMasterSwitchOn && activePeriodsCount <= 0) {
            DemoVersionUtils.showSessionEndedNotification(context, false);
        }
        showOrCancelNotification(context, isMasterSwitchOn && activePeriodsCount > 0, false);
    }

    public static void refreshNotification(Context context) {
        final boolean isMasterSwitchOn = PrefsUtils.isMasterSwitchOn(context);
        showOrCancelNotification(context, isMasterSwitchOn, true);
    }

    private static void showOrCancelNotification(Context context, boolean enabled, boolean notificationSettingChanged) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final int notificationSetting = PrefsUtils.getNotificationSetting(context);
        // The setting goes straight to setPriority, which spans -2 (MIN) to 2 (MAX); any value of
        // -3 or lower hides the notification instead. The stored default of 1 gives high priority.
        if (!enabled || notificationSetting <= -3) {
            notificationManager.cancel(-100);
        } else {
            // Cancelling before notify makes the system post the notification afresh rather than
            // update the existing one in place.
            if (notificationSettingChanged) {
                notificationManager.cancel(-100);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(context.getString(R.string.notification_ongoing_title))
                    .setContentText(context.getString(R.string.notification_ongoing_text))
                    .setTicker(context.getString(R.string.notification_ongoing_title))
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setOnlyAlertOnce(true)
                    .setPriority(notificationSetting);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_ongoing);
                try {
                    // Negative priorities get the low-priority icon background. If applying it
                    // fails, the error is ignored and the rest of the layout is still set.
                    remoteViews.setInt(
                            R.id.iconView,
                            "setBackgroundResource",
                            notificationSetting < 0 ? R.drawable.notification_template_icon_low_bg : R.drawable.notification_template_icon_bg);
                } catch (Exception e) {
                }
                remoteViews.setTextViewText(R.id.notificationTitle, context.getString(R.string.notification_ongoing_title));
                remoteViews.setTextViewText(R.id.notificationText, context.getString(R.string.notification_ongoing_text));
                // Tapping the switch broadcasts the notification_disable action to
                // NotificationAndWidgetReceiver instead of opening an activity.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                        context, 0, new Intent("com.draririx.talkingclock.receiver.action.notification_disable", null, context, NotificationAndWidgetReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.switchView, pendingIntent);
                builder.setContent(remoteViews);
            }
            Intent intentActive = new Intent(context, showClockActivity ? ShowClockActivity.class : MyApplication.getMainActivityClass(context));
            // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the activity to
            // the front and removes the activities above it, instead of stacking a new copy.
            intentActive.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intentActive, 0));
            Notification notification = builder.build();
            notificationManager.notify(-100, notification);
            DemoVersionUtils.showSessionEndedNotification(context, false);
        }
    }
}
