/*
 * Schedules the AlarmManager broadcasts to MyTalkingReceiver that drive each talking period: a
 * talk alarm for the next announcement, an end alarm when the period closes, and an elapsed-time
 * alarm that ends a snooze. getNextTalkMillis places a period's start on yesterday, today or a
 * later day according to its item's weekdays. resetAlarmForPeriod compares that start with the
 * stored next time, passes it to scheduleNextAlarm, arms the end alarm, and then saves the period
 * and refreshes the widget. resetAllAlarms and resetAlarmsForItem apply this to every item and
 * every period, while cancelAlarmsForItem and toggleSnooze only cancel or arm alarms.
 */
package com.draririx.talkingclock.util;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.draririx.libs.entity.HoursMinutes;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingItemDao;
import com.draririx.talkingclock.db.dao.TalkingPeriodDao;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.receiver.MyTalkingReceiver;
import com.draririx.talkingclock.ui.fragment.generic.TalkingItemsListFragment;
import com.draririx.talkingclock.ui.widget.WidgetProvider;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class MyAlarmManager {
    /**
     * A single Calendar is reused for every computation. getNextTalkMillis locks on it, and
     * getDayOffset reads its day of week, so getDayOffset is only valid inside that lock after the
     * time has been set to now.
     */
    private static Calendar calendar = Calendar.getInstance();

    /**
     * Returns the number of days from today to the start of the period. It returns -1 when a
     * non-manual period began yesterday and still runs past midnight, provided the item has no
     * weekdays or today is one of them. Example: start 22:00 (79200 s), stop 93600 s, now 01:00
     * (3600 s); 93600 > 86400 + 3600 and 79200 > 3600, so the result is -1. Otherwise the result
     * is 0, or 1 if the stop time has already passed, plus any positive daysUntilNext to reach an
     * allowed weekday.
     */
    private static int getDayOffset(TalkingItem item, TalkingPeriod period, int hours, int minutes, int seconds) {
        int nowSeconds = ClockUtils.toSecondsOfDay(hours, minutes, seconds);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int dayOffset;
        if (!item.isManual() && period.getStopTime() > ( 86400/* 24 * 60 * 60 */ + nowSeconds) && period.getStartTime() > nowSeconds && !(item.getDaysOfWeek().hasDays() && !item.getDaysOfWeek().getCalendarDays().contains(dayOfWeek))) {
            dayOffset = -1;
        } else {
            dayOffset = 0;
            if (period.getStopTime() <= nowSeconds) {
                ++dayOffset;
                dayOfWeek = (dayOfWeek + 1) % 7;
            }
            int daysToNext = item.getDaysOfWeek().daysUntilNext(dayOfWeek);
            if (daysToNext > 0) {
                dayOffset += daysToNext;
            }
        }
        return dayOffset;
    }

    private static long getNextTalkMillisNow(TalkingItem item, TalkingPeriod period) {
        return getNextTalkMillis(item, period, System.currentTimeMillis());
    }

    /**
     * Keeps today's date but replaces the time of day with the period's start, then shifts by
     * getDayOffset. The result can lie in the past while a period is running: at 10:00 on an
     * allowed day, a 09:00 to 12:00 period gives today's 09:00. The current time of day must be
     * read before the set calls overwrite it.
     */
    public static long getNextTalkMillis(TalkingItem item, TalkingPeriod period, long nowMillis) {
        synchronized (calendar) {
            // The zone may have changed since the class was loaded.
            calendar.setTimeZone(TimeZone.getDefault());
            calendar.setTimeInMillis(nowMillis);
            int hours = calendar.get(Calendar.HOUR_OF_DAY);
            int minutes = calendar.get(Calendar.MINUTE);
            int seconds = calendar.get(Calendar.SECOND);
            final HoursMinutes hoursMinutes = new HoursMinutes(period.getStartTime());
            calendar.set(Calendar.HOUR_OF_DAY, hoursMinutes.hours);
            calendar.set(Calendar.MINUTE, hoursMinutes.minutes);
            calendar.set(Calendar.SECOND, hoursMinutes.seconds);
            calendar.set(Calendar.MILLISECOND, 0);

            calendar.add(Calendar.DAY_OF_WEEK, getDayOffset(item, period, hours, minutes, seconds));
            return calendar.getTimeInMillis();
        }
    }

    /**
     * Arms only the talk alarm from a start the caller supplies, with the start treated as
     * unchanged, so a past start is aligned to the interval grid.
     */
    public static void setNextAlarm(Context c, TalkingItem item, TalkingPeriod period, long forceStartMillis) {
        AlarmManager alarmManager = (AlarmManager) c.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        scheduleNextAlarm(c, item, period, alarmManager, forceStartMillis, false);
    }

    /**
     * Only the snooze time and the background flag are cleared here; the period is saved by
     * resetAlarmForPeriod. Snooze alarms are left in place.
     */
    public static void updatePeriod(final Context context, final DbHelper dbHelper, final TalkingItem item, final TalkingPeriodDao talkingPeriodDao, final TalkingPeriod talkingPeriod, boolean resetMute) {
        // Clearing the background flag sends resetAlarmForPeriod down its inactive branch, which
        // cancels the talk and end alarms and sets the next time to -1.
        if (resetMute && isAlarmDisabled(item)) {
            talkingPeriod.setSnoozeMillis(-1L);
            talkingPeriod.setEnabledInBackground(false);
        }
        MyAlarmManager.resetAlarmForPeriod(context, item, talkingPeriod, false);
        TalkingItemsListFragment.sendRefresh(context, item.isManual());
        WidgetProvider.updateWidget(context);
    }



    /**
     * True for manual items and for items with no weekdays set; resetAlarmForPeriod applies the
     * same test inline.
     */
    public static boolean isAlarmDisabled(TalkingItem item) {
        return item.isManual() || !item.getDaysOfWeek().hasDays();
    }

    /**
     * The talk, end and snooze-end intents share the period id as request code but differ by
     * action, so each period gets three separate PendingIntents. Extras take no part in
     * PendingIntent matching, which is why the cancel calls can pass a start of 0. The extras
     * carry the period's start and its end, computed as start plus duration.
     */
    private static PendingIntent createTalkIntent(Context c, TalkingPeriod period, long startTimeMillis) {
        Intent intent = new Intent(c, MyTalkingReceiver.class);
        intent.setAction("com.draririx.talkingclock.clock_" + period.getId());
        intent.putExtra("id", period.getId());
        intent.putExtra("is_end_event", false);
        intent.putExtra("start_time_millis", startTimeMillis);
        intent.putExtra("end_time_millis", startTimeMillis + ClockUtils.toMillis(period.getDuration()));
        return PendingIntent.getBroadcast(c, (int) period.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent createSnoozeEndIntent(Context c, TalkingPeriod period) {
        Intent intent = new Intent(c, MyTalkingReceiver.class);
        intent.setAction("com.draririx.talkingclock.clock_snoozed_end_event_" + period.getId());
        intent.putExtra("id", period.getId());
        intent.putExtra("is_end_event", true);
        return PendingIntent.getBroadcast(c, (int) period.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent createEndIntent(Context c, TalkingPeriod period, long startTimeMillis) {
        Intent endIntent = new Intent(c, MyTalkingReceiver.class);
        endIntent.setAction("com.draririx.talkingclock.clock_end_event_" + period.getId());
        endIntent.putExtra("id", period.getId());
        endIntent.putExtra("is_end_event", true);
        endIntent.putExtra("start_time_millis", startTimeMillis);
        endIntent.putExtra("end_time_millis", startTimeMillis + ClockUtils.toMillis(period.getDuration()));
        return PendingIntent.getBroadcast(c, (int) period.getId(), endIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * From KitKat on, plain set may be deferred and batched by the system, so setExact is used
     * there to keep the trigger time.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setAlarm(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent talkIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(type, triggerAtMillis, talkIntent);
        } else {
            alarmManager.set(type, triggerAtMillis, talkIntent);
        }
    }

    /**
     * Rebuilds the alarms of every stored item inside one database transaction. On any exception
     * the transaction ends without success, so database writes roll back, but alarms already
     * registered for earlier items stay in place. Errors from endTransaction are ignored.
     */
    public static void resetAllAlarms(final Context context) {
        DebugLog.log(context, "resetAlarmManagerForAllItems");
        final DbHelper dbHelper = DbHelper.getInstance(context);
        final SQLiteDatabase database = dbHelper.getDatabase();
        database.beginTransaction();
        try {
            List<TalkingItem> talkingItems = new TalkingItemDao().findAll(dbHelper, null);
            for (final TalkingItem talkingItem : talkingItems) {
                resetAlarmsForItem(context, talkingItem, true);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                database.endTransaction();
            } catch (Throwable throwable) {
            }
        }
    }

    private static void scheduleNextAlarm(Context context, TalkingItem item, TalkingPeriod period,
                                          AlarmManager alarmManager, long forceStartMillis,
                                          boolean isForcedStartChanged) {
        DebugLog.log(context, "setNextAlarmManagerForPeriod");
        long nowTimeMillis = System.currentTimeMillis();
        long frequencyMillis = ClockUtils.toMillis(period.getInterval());
        final boolean isStartInFuture = forceStartMillis > nowTimeMillis || isForcedStartChanged;
        // A start in the future, or one flagged as changed, is used as it is. Otherwise the last
        // talk is snapped to the interval grid counted from the start. Example: start 09:00,
        // interval 15 min, now 09:40; 40 % 15 = 10, so the last talk is 09:30. With a past start,
        // a zero interval makes the modulo throw ArithmeticException.
        long lastTalkMillis = isStartInFuture ? forceStartMillis : nowTimeMillis - (nowTimeMillis - forceStartMillis) % frequencyMillis;
        long durationMillis = ClockUtils.toMillis(period.getDuration());
        DebugLog.log(context, String.format("nowTimeMillis=%1$s, frequencyMillis=%2$s, lastTalkMillis=%3$s, durationMillis=%4$s, forceStartMillis=%5$s, isStartInFuture=%6$s", nowTimeMillis, frequencyMillis, lastTalkMillis, durationMillis, isForcedStartChanged, isStartInFuture));
        // An alarm is set only while the next talk falls no later than start plus duration. For
        // example, 09:45 is set for a three-hour period that ends at 12:00.
        if (isStartInFuture || lastTalkMillis + frequencyMillis <= forceStartMillis + durationMillis) {
            long nextTalkMillis = isStartInFuture ? lastTalkMillis : lastTalkMillis + frequencyMillis;
            DebugLog.log(context, String.format("nextTalkMillis=%1$s", nextTalkMillis));
            // The intent carries the period's start, not the next talk time, so the receiver sees
            // the bounds of the whole period. Any alarm already set with this intent is cancelled
            // first.
            final PendingIntent talkIntent = createTalkIntent(context.getApplicationContext(), period, forceStartMillis);
            alarmManager.cancel(talkIntent);
            setAlarm(alarmManager, AlarmManager.RTC_WAKEUP, nextTalkMillis, talkIntent);
        }
    }

    private static void resetAlarmForPeriod(Context context, TalkingItem item, TalkingPeriod period, boolean cancelSnoozed) {
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // An inactive period, or a finished period matching isAlarmDisabled: the next time becomes
        // -1 and both alarms are dropped.
        if (!period.isEnabledInBackground() || ((item.isManual() || !item.getDaysOfWeek().hasDays()) && period.isFinished())) {
            period.setNextTime(-1L);
            alarmManager.cancel(createTalkIntent(context.getApplicationContext(), period, 0));
            alarmManager.cancel(createEndIntent(context.getApplicationContext(), period, 0));
            DebugLog.logPeriod(context, item, period, false);
        } else {
            // A stored next time that differs from the new computation, including -1, marks the
            // start as changed. The new value is then stored, and scheduleNextAlarm arms the talk
            // alarm at the start itself, which AlarmManager fires at once if that start has
            // already passed.
            long currentNextTalkMillis = period.getNextTime();
            long nextTalkMillis = getNextTalkMillisNow(item, period);
            boolean isForcedStartChanged = currentNextTalkMillis != nextTalkMillis;
            long forceStartMillis = currentNextTalkMillis;
            if (isForcedStartChanged) {
                forceStartMillis = nextTalkMillis;
                period.setNextTime(nextTalkMillis);
            }
            scheduleNextAlarm(context, item, period, alarmManager, forceStartMillis, isForcedStartChanged);
            PendingIntent endIntent = createEndIntent(context.getApplicationContext(), period, forceStartMillis);
            alarmManager.cancel(endIntent);
            // Example: a 09:00 start plus a three-hour duration puts the end alarm at 12:00.
            long endTimeMillis = ClockUtils.toMillis(period.getDuration()) + forceStartMillis;
            setAlarm(alarmManager, AlarmManager.RTC_WAKEUP, endTimeMillis, endIntent);
            DebugLog.logPeriod(context, item, period, true);
        }
        // Snooze-end alarms are cancelled only on request; updatePeriod passes false so a running
        // snooze is kept.
        if (cancelSnoozed) {
            alarmManager.cancel(createSnoozeEndIntent(context.getApplicationContext(), period));
        }
        // The save persists the next time set above, whichever branch ran.
        period.save(context);
        WidgetProvider.updateWidget(context);
        (new BackupManager(context)).dataChanged();
    }

    public static void resetAlarmsForItem(Context c, TalkingItem item, boolean cancelSnoozed) {
        DebugLog.log(c, "resetAlarmManagerForItem");
        final List<TalkingPeriod> periods = item.getPeriods();
        for (final TalkingPeriod period : periods) {
            resetAlarmForPeriod(c, item, period, cancelSnoozed);
        }
    }

    /**
     * Cancels all three alarms of every period, but leaves the stored next times and snooze times
     * unchanged.
     */
    public static void cancelAlarmsForItem(Context c, TalkingItem item) {
        AlarmManager alarmManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        for (TalkingPeriod period : item.getPeriods()) {
            alarmManager.cancel(createTalkIntent(c, period, 0));
            alarmManager.cancel(createEndIntent(c, period, 0));
            alarmManager.cancel(createSnoozeEndIntent(c, period));
            DebugLog.logPeriod(c, item, period, false);
        }
        WidgetProvider.updateWidget(c);
    }



    /**
     * Arms the snooze-end alarm and returns true only when the period is snoozed, enabled in
     * background, and the master switch is on. In every other case the alarm is cancelled and the
     * method returns false. Any earlier snooze alarm is dropped before a new one is set.
     */
    public static boolean toggleSnooze(Context context, TalkingPeriod period) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        boolean ret = false;
        Log.d("MyAlarmManager" , "snoozed OFF: " + period.toString());
        if (period.isSnoozed() && period.isEnabledInBackground() && PrefsUtils.isMasterSwitchOn(context)) {
            ret = true;
            final PendingIntent endIntent = createSnoozeEndIntent(context, period);
            alarmManager.cancel(endIntent);
            final long snoozeMillis = period.getSnoozeMillis();
            // The snooze time is a trigger time on the elapsed-realtime clock, not wall-clock
            // time.
            setAlarm(alarmManager, AlarmManager.ELAPSED_REALTIME_WAKEUP, snoozeMillis, endIntent);
            Log.d("MyAlarmManager" , "snoozed ON: " + period.toString());
        } else {
            alarmManager.cancel(createSnoozeEndIntent(context,period));
        }
        return ret;
    }
}
