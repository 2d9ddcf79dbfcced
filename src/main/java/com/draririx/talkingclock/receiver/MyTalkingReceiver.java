/*
 * Handles the alarms fired for talking periods. It loads the period and its parent item, then
 * either runs the period's end event or, for a regular tick, schedules the next alarm and speaks
 * when the elapsed minutes fall on the period's interval. computeDisplayTime turns the period type
 * into the time to announce, and speakPeriod picks the audio call for that type. The static
 * lastClockMinute is shared across instances and deliveries, and alarm end events go on to
 * AlarmReceiver through sendAlarmBroadcast.
 */
package com.draririx.talkingclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draririx.libs.entity.HoursMinutes;
import com.draririx.talkingclock.alarm.AlarmReceiver;
import com.draririx.talkingclock.audio.AudioHelper;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingItemDao;
import com.draririx.talkingclock.db.dao.TalkingPeriodDao;
import com.draririx.talkingclock.demo.util.DemoVersionUtils;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.ui.activity.MainActivity;
import com.draririx.talkingclock.ui.activity.MyApplication;
import com.draririx.talkingclock.util.ClockUtils;
import com.draririx.talkingclock.util.DebugLog;
import com.draririx.talkingclock.util.MyAlarmManager;
import com.draririx.talkingclock.util.PrefsUtils;

/**
 * Speaks talking periods and handles their end events. The last spoken clock
 * value is remembered so that a CLOCK period does not speak it twice.
 */
public class MyTalkingReceiver extends BroadcastReceiver {

	// last clock value spoken by a CLOCK period
	private static int lastClockMinute = -1;

	/**
	 * A null period, a CLOCK period or any unlisted type yields the current clock time. STOPWATCH
	 * and TIMER derive a duration in seconds from the period's start or stop time against the
	 * current time of day.
	 */
	public static HoursMinutes computeDisplayTime(TalkingPeriod period,
			boolean shouldRoundMinutes) {
		HoursMinutes displayTime;
		if (period == null) {
			displayTime = ClockUtils.getCurrentTime();
		} else {
			TalkingPeriod.TalkingType type = period.getType();
			switch (type) {
			case CLOCK:
				displayTime = ClockUtils.getCurrentTime();
				break;

			case STOPWATCH:
				// Elapsed seconds since the period's start time; both operands are in seconds.
				int secondsInStopwatch = ClockUtils.getCurrentTime()
						.toSeconds() - period.getStartTime();
				displayTime = new HoursMinutes(secondsInStopwatch, true);
				break;

			case TIMER:
				int secondsInTimer = period.getStopTime()
						- ClockUtils.getCurrentTime().toSeconds();
				// With rounding, a remainder of 45 seconds or more goes up to the next whole
				// minute. For example, 170 s left has remainder 50, so 170 + 60 - 50 = 180 s
				// (three minutes), while 125 s (remainder 5) is left unchanged. A negative count
				// gives a negative remainder in Java and is never rounded.
				int secondsRemainder = secondsInTimer % 60;
				if (shouldRoundMinutes && secondsRemainder >= 45) {
					secondsInTimer += 60;
					secondsInTimer -= secondsRemainder;
				}
				displayTime = new HoursMinutes(secondsInTimer, true);
				break;

			default:
				displayTime = ClockUtils.getCurrentTime();
				break;
			}
		}
		return displayTime;
	}

	public MyTalkingReceiver() {
	}

	/**
	 * The next CLOCK tick will then speak even if its minute equals the one spoken last.
	 */
	public static void resetLastClockMinute() {
		MyTalkingReceiver.lastClockMinute = -1;
	}

	/**
	 * Both item and period are dereferenced, so neither may be null.
	 */
	public static void sendAlarmBroadcast(Context context, TalkingItem item,
			TalkingPeriod period, boolean isAlarmSetAsDisabledAfterRing) {
		Intent alarmIntent = new Intent("com.draririx.talkingclock.alarm.ALARM_ALERT", null,
				context, AlarmReceiver.class);
		String title = item.getName();
		alarmIntent.putExtra("talking_item_label", title);
		alarmIntent.putExtra("talking_period", period);
		alarmIntent.putExtra("talking_period_id", period.getId());
		alarmIntent.putExtra(
				"should_be_disabled_after_work_is_finished",
				isAlarmSetAsDisabledAfterRing);
		context.sendBroadcast(alarmIntent);
	}

	private void speakPeriod(TalkingPeriod period, Context context) {
		// Rounding is always on here, so a timer 45 seconds or more into a minute announces the
		// next whole minute up.
		HoursMinutes displayTime = computeDisplayTime(period, true);
		int language = PrefsUtils.getLanguage(context);

		TalkingPeriod.TalkingType type = period.getType();
		switch (type) {
		case CLOCK:
			AudioHelper.playSpokenTime(context, displayTime, language,
					period.getId());
			break;

		case STOPWATCH:
			AudioHelper.playSpokenTimeIfNonZero(context, displayTime, language,
					period.getId());
			break;

		case TIMER:
			AudioHelper.playAlternateSpokenTimeIfNonZero(context, displayTime,
					language, period.getId());
			break;

		case CUSTOM:
			AudioHelper.playSpokenText(context, period.getCustomAudioFilePath(),
					period.getId());
			break;

		default:
			break;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Missing extras read as -1. A missing id skips all the work below, and a missing end time
		// makes every non-end event count as past its end.
		long periodId = intent.getLongExtra("id",
				-1);
		boolean isEndEvent = intent.getBooleanExtra(
				"is_end_event", false);
		long startTime = intent.getLongExtra("start_time_millis", -1);
		long endTime = intent.getLongExtra("end_time_millis", -1);

		boolean masterSwitchOn = PrefsUtils.isMasterSwitchOn(context);
		DebugLog.log(context, String.format(
				"MyTalkingReceiver.onReceive, id=%1$s", periodId));

		// Here the master switch is applied with false in the third argument, as the notification
		// disable action does. The rest of this delivery then runs as if the switch were off.
		if (MyApplication.isPaidVersion(context)
				&& !DemoVersionUtils.isSessionActive()) {
			MainActivity.applyMasterSwitch(context, masterSwitchOn, false,
					true, true);
			masterSwitchOn = false;
		}

		if (periodId > -1) {

			TalkingPeriodDao periodDao = new TalkingPeriodDao();
			TalkingItemDao allItemDao = new TalkingItemDao(true);
			DbHelper db = DbHelper.getInstance(context);

			TalkingPeriod period = null;
			TalkingItem item = null;

			// If the period is missing, its getParentId call throws. The exception is caught here
			// and item stays null, so nothing further happens.
			try {
				period = periodDao.findById(db, periodId);

				item = allItemDao.findById(db, period.getParentId());

				DebugLog.log(context, String.format(
						"MyTalkingReceiver.onReceive, id=%1$s, parent=%2$s",
						periodId, period.getParentId()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (period != null && item != null) {
				DebugLog.log(context,
						String.format("MyTalkingReceiver.onReceive, period!=null && item!=null"));

				// Compared with the end time from the intent and used in the minute arithmetic
				// below.
				long currentTime = System.currentTimeMillis();

				// First check end events
				if (isEndEvent) {
					DebugLog.logPeriodEvent(context, item, period, true);

					// With the switch off, the period is still passed to updatePeriod before
					// returning, but no end event runs.
					if (!masterSwitchOn) {
						MyAlarmManager.updatePeriod(context, db,
								item, periodDao,
								period, true);
						return;
					}

					// if end has an event
					switch (period.getEndEvent()) {
					// After this break, control falls through to the talking check below.
					// setNextAlarm is skipped there because isEndEvent is true, but the period can
					// still be spoken; the default branch behaves the same way.
					case NOTHING:
						MyAlarmManager.updatePeriod(context, db,
								item, periodDao,
								period, true);
						break;

					case ALARM:
						// The alarm-in-progress mark is saved before the broadcast. Unlike the other end
						// events, updatePeriod gets false here.
						period.setSnoozeMillis(0L);
						periodDao.update(db, period);
						sendAlarmBroadcast(context, item, period,
								MyAlarmManager.isAlarmDisabled(item));

						MyAlarmManager.updatePeriod(context, db,
								item, periodDao,
								period, false);
						return;

					case CUSTOM:
						AudioHelper.playSpokenText(context,
								period.getEndEventArg(), periodId);

						MyAlarmManager.updatePeriod(context, db,
								item, periodDao,
								period, true);
						return;

					case TTS:
						AudioHelper.playAlternateSpokenText(context,
								period.getEndEventArg(), periodId);

						MyAlarmManager.updatePeriod(context, db,
								item, periodDao,
								period, true);
						return;

					default:
						break;
					}

				} else if (currentTime >= endTime || !period.isEnabledInBackground()) {
					// Reached for a non-end event once the end time has passed or the period is
					// not enabled in the background. Nothing is scheduled or spoken.
					DebugLog.log(
							context,
							String.format("MyTalkingReceiver.onReceive, after end"));
					return;
				}

				// Reached by regular ticks and by end events that broke out of the switch above.
				if (masterSwitchOn) {
					// Schedule the next alarm
					if (!isEndEvent) {
						MyAlarmManager.setNextAlarm(context, item, period, startTime);
					}

					DebugLog.log(
							context,
							String.format(
									"MyTalkingReceiver.onReceive, check if should talk"));

					// This value is compared with lastClockMinute, so a repeated delivery giving the
					// same value stays silent.
					int currentClockMinute = ClockUtils
							.toMinutes(currentTime);
					// Whole minutes since this alarm's start time, truncated by integer division.
					int minutesSinceStartTime = (int) ((currentTime - startTime)
							/ 60000);
					// The interval is in seconds and cut to whole minutes, so 900 s becomes 15.
					int intervalInMinutes = period.getInterval() / 60;

					// With a 15-minute interval, 30 minutes after the start gives 30 % 15 = 0 and
					// speaks, while 20 minutes gives 5 and stays silent.
					boolean shouldTalk = minutesSinceStartTime
							% intervalInMinutes == 0;

					// A CLOCK period speaks each clock value only once.
					if (shouldTalk) {
						DebugLog.logPeriodEvent(context, item, period, false);
						// Non-CLOCK types speak on every matching tick; only CLOCK reads and
						// updates lastClockMinute.
						if (!period.getType().equals(
								TalkingPeriod.TalkingType.CLOCK)
								|| lastClockMinute != currentClockMinute) {
							speakPeriod(period, context);
							if (period.getType().equals(
									TalkingPeriod.TalkingType.CLOCK)) {
								lastClockMinute = currentClockMinute;
							}
						}
					}
				}

			}
		}
	}
}
