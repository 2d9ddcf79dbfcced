/*
 * Adds conversions between milliseconds, minutes and seconds to the shared library's ClockUtils,
 * together with formatters that turn a second count into text. Each formatter splits the seconds
 * with HoursMinutes and takes its unit letters and plurals from resources. Most pass the hour part
 * to SpannableUtils.formatStyled with a RobotoBoldTypeface, or shrink the unit letters with a
 * RelativeSizeSpan.
 */
package com.draririx.talkingclock.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.RelativeSizeSpan;

import com.draririx.libs.entity.HoursMinutes;
import com.draririx.libs.util.SpannableUtils;
import com.draririx.libs.util.typeface.RobotoBoldTypeface;
import com.draririx.talkingclock.R;

public class ClockUtils extends com.draririx.libs.util.ClockUtils {
	/**
	 * Integer division truncates, so 119999 ms gives 1.
	 */
	public static int toMinutes(long millis) {
		return (int) (millis / DateUtils.MINUTE_IN_MILLIS);
	}

    public static HoursMinutes getCurrentTime() {
        return getCurrentHoursMinutes(true);
    }

	/**
	 * Seconds are ignored. With zero hours only minutes are shown. With leaveOutZerosMinutes and
	 * zero minutes only hours are shown. Otherwise hours 1 and minutes 5 give the hour "1" plus
	 * the hour letter, styled, followed by " 05" and the minute letter.
	 */
	public static CharSequence formatDuration(Context context, int seconds, boolean shortForm,
			boolean leaveOutZerosMinutes) {
		HoursMinutes hm = new HoursMinutes(seconds);

		int n = hm.hours;
		int m = hm.minutes;

		if (n == 0) {
			return shortForm ? m + context.getString(R.string.time_m) : context.getResources()
					.getQuantityString(R.plurals.time_minutes, m, m);
		}

		if (leaveOutZerosMinutes && hm.minutes == 0) {
			return shortForm ? SpannableUtils.formatStyled("%1$s", n + context.getString(R.string.time_h), new RobotoBoldTypeface())
					: SpannableUtils.formatStyled("%1$s", context.getResources().getQuantityString(R.plurals.time_hours, n, n),
							new RobotoBoldTypeface());
		}

		// The hour string replaces %1$s; minutes are always padded to two digits.
		return SpannableUtils.formatStyled("%1$s " + padTwoDigits(m) + context.getString(R.string.time_m), n
				+ context.getString(R.string.time_h), new RobotoBoldTypeface());
	}

	public static long toMillis(long seconds) {
		return seconds * 1000;
	}

    public static CharSequence formatHoursMinutes(Context context, int seconds) {
        HoursMinutes hm = new HoursMinutes(seconds);

        // Hours wrap at 24 and are not padded, while minutes are: hours 25 and minutes 5 give
        // "1:05".
        int h = hm.hours % 24;
        int m = hm.minutes;

        return h + ":" + padTwoDigits(m);
    }

	public static CharSequence formatClockTime(Context context, int seconds) {
		HoursMinutes hm = new HoursMinutes(seconds);

		int h = hm.hours % 24;
		int m = hm.minutes;

		// A 24-hour locale or a negative time gives plain "H:MM". Otherwise the hour is converted
		// to 12-hour form and the AM/PM string is appended at 55% size.
		return DateFormat.is24HourFormat(context) || hm.isNegative() ? SpannableUtils.formatStyled("%1$s:" + padTwoDigits(m),
				String.valueOf(h), new RobotoBoldTypeface())
				: SpannableUtils.formatStyled("%1$s:" + padTwoDigits(m) + "%2$s", String.valueOf(to12Hour(h)),
						new RobotoBoldTypeface(), getAmPmString(context, h), new RelativeSizeSpan(0.55f));
	}

	public static CharSequence formatSeconds(Context context, int seconds) {
		// Under a minute only seconds are shown. From 60 to 299 seconds with a remainder, minutes
		// and seconds are shown: 90 gives the one-minute plural followed by "30" seconds. Anything
		// else drops the seconds, so 330 shows minutes only.
		if (seconds < 60)
			return context.getResources().getQuantityString(R.plurals.time_seconds, seconds, seconds);

		if (seconds < 5 * 60 && seconds % 60 != 0) {
			CharSequence result = formatDuration(context, seconds, false, true);
			SpannableStringBuilder builder = new SpannableStringBuilder(result);

			builder.append(' ');
			builder.append(context.getResources().getQuantityString(R.plurals.time_seconds, seconds % 60, seconds % 60));

			return builder;
		}

		return formatDuration(context, seconds, false, true);
	}

	/**
	 * Each non-zero part is appended with its unit letter at 60% size, with spaces between parts.
	 * Minutes 2 and seconds 5 give "2m 5s" in the resource letters; zero seconds in total give an
	 * empty builder.
	 */
	public static CharSequence formatDurationSpan(Context context, int seconds) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		HoursMinutes hm = new HoursMinutes(seconds);

		boolean second = false;

		if (hm.hours != 0) {
			String piece = hm.hours + "%1$s";

			builder.append(SpannableUtils.formatStyled(piece, context.getString(R.string.time_h), new RelativeSizeSpan(0.6f)));

			second = true;
		}

		if (hm.minutes != 0) {
			if (second)
				builder.append(' ');

			String piece = hm.minutes + "%1$s";

			builder.append(SpannableUtils.formatStyled(piece, context.getString(R.string.time_m), new RelativeSizeSpan(0.6f)));
			second = true;
		}

		if (hm.seconds != 0) {
			if (second)
				builder.append(' ');

			String piece = hm.seconds + "%1$s";

			builder.append(SpannableUtils.formatStyled(piece, context.getString(R.string.time_s), new RelativeSizeSpan(0.6f)));
		}

		return builder;
	}

	/**
	 * Plain-string version of formatDurationSpan with the same rules; zero seconds in total give
	 * "".
	 */
	public static CharSequence formatDurationText(Context context, int seconds) {
		String result = "";
		HoursMinutes hm = new HoursMinutes(seconds);

		boolean second = false;

		if (hm.hours != 0) {
			result += hm.hours + context.getString(R.string.time_h);

			second = true;
		}

		if (hm.minutes != 0) {
			if (second)
				result += " ";

			result += hm.minutes + context.getString(R.string.time_m);
			second = true;
		}

		if (hm.seconds != 0) {
			if (second)
				result += " ";

			result += hm.seconds + context.getString(R.string.time_s);
		}

		return result;
	}
}
