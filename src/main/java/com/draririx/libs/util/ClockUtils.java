/*
 * Clock helpers for converting hours to 12-hour form, picking the AM/PM string resource,
 * zero-padding numbers, reading the current time and counting the seconds of a day.
 */
package com.draririx.libs.util;

import android.content.Context;

import com.draririx.libs.R;
import com.draririx.libs.entity.HoursMinutes;

import java.util.Calendar;
import java.util.Date;

public class ClockUtils {

    public static int to12Hour(int hours) {
        // Shifting by one before the modulo maps 0 and 12 to 12 and keeps 1 to 11. Hour 0 gives -1
        // % 12 = -1, raised to 11, then 12; hour 13 gives 0, then 1.
        int h = (hours - 1) % 12;
        if (h < 0)
            h += 12;
        return h + 1;
    }

    /**
     * Returns the AM/PM marker for the given hour of day; 12 -> PM.
     */
    public static String getAmPmString(Context context, int hourOfDay) {
        hourOfDay = hourOfDay % 24;

        return context.getString(
                (hourOfDay >= 12) ?
                R.string.generic_pm : R.string.generic_am);
    }

    public static final String padTwoDigits(int n) {
        return (n < 0) ? "00" : ((n <= 9) ? ("0" + n) : String.valueOf(n));
    }

    public static HoursMinutes getCurrentHoursMinutes(boolean is24hourMode) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return new HoursMinutes(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                (is24hourMode) ? calendar.get(Calendar.SECOND): 0);
    }

    public static int toSecondsOfDay(int hours, int minutes, int seconds) {
        return hours * 3600 + minutes * 60
                + seconds;
    }
}
