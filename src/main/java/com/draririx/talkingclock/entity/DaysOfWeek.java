package com.draririx.talkingclock.entity;

import android.content.Context;

import com.draririx.talkingclock.R;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Days of week code as a single int.
 * 0x00: no day
 * 0x01: Monday
 * 0x02: Tuesday
 * 0x04: Wednesday
 * 0x08: Thursday
 * 0x10: Friday
 * 0x20: Saturday
 * 0x40: Sunday
 */
public class DaysOfWeek implements Serializable {

  // Bitmask of all repeating days
  private int days;
  /**
   * Maps bit index to java.util.Calendar day constants (Monday = 2 … Sunday = 1). DAY_INDEX_MAP is
   * its inverse.
   */
  private static int[] DAY_ORDER =
      new int[]{
          2, 3, 4, 5, 6, 7, 1
      };

  public static final int[] CALENDAR_DAYS = new int[]{
      2, 3, 4, 5, 6, 7, 1
  };
  private static HashMap<Integer, Integer> DAY_INDEX_MAP = new HashMap<Integer, Integer>();

  static {
    for (int i = 0; i < DAY_ORDER.length; i++) {
      DAY_INDEX_MAP.put(DAY_ORDER[i], i);
    }
  }

  public DaysOfWeek() {
    // Default has all seven bits set: every day.
    this(0x7f);
  }

  public DaysOfWeek(int days) {
    this.days = days;
  }

  public int getDays() {
    return days;
  }

  /**
   * Returns a String that describes the set days.
   */
  public String describe(Context context, boolean showNever) {
    return formatDays(context, showNever, false);
  }

  public void setDays(int days) {
    this.days = days;
  }

  public void setDay(int day, boolean enable) {
    // day must be a Calendar day constant from 1 to 7. Any other value makes get() return null,
    // and unboxing it throws NullPointerException.
    int index = DAY_INDEX_MAP.get(day);
    setDayIndex(index, enable);
  }

  /**
   * returns number of days from today until next instance of current week day
   *
   * @param calendarDay today's day
   * @return days
   */
  public int daysUntilNext(int calendarDay) {
    // Returns -1 when no day is set, and 0 when today itself is enabled.
    if (days == 0) {
      return -1;
    }
    // index of the calendar day in our bitmask
    int today = (calendarDay + 5) % 7;
    // Converts a Calendar constant to a bit index: Monday (2) → (2 + 5) % 7 = 0, and Sunday (1) →
    // 6.
    int day = 0;

    for (; day < 7; day++) {
      int index = (day + today) % 7;
      if (isDayEnabled(index)) {
        break;
      }
    }

    return day;
  }

  /**
   * returns if current week day is enabled
   *
   * @param day index
   * @return is day enabled
   */
  private boolean isDayEnabled(int day) {
    return (days & (1 << day)) > 0;
  }

  public HashSet<Integer> getCalendarDays() {
    HashSet<Integer> days = new HashSet<Integer>();
    for (int day = 0; day < 7; day++) {
      if (isDayEnabled(day)) {
        days.add(DAY_ORDER[day]);
      }
    }
    return days;
  }

  private String formatDays(Context context, boolean showNever, boolean wordySequence) {
    StringBuilder result = new StringBuilder();

    if (days == 0x00) {
      // either never or not specified.
      if (showNever) {
        result.append(context.getText(R.string.days_of_week_never));
      }
      return result.toString();
    } else if (days == 0x7f) {
      return context.getText(R.string.days_of_week_every_day).toString();
    }

    // Count selected days
    int dayCount = 0, days = this.days;
    // Counts bits on the local copy. The loop below still reads the this.days field.
    while (days > 0) {
      if ((days & 1) == 1) dayCount++;
      days >>= 1;
    }

    // Loop through the array of days,
    // appending corresponding day strings
    // together, for example: "Mon, Tue, Wed"
    DateFormatSymbols dfs = new DateFormatSymbols();
    // Several days use short names, while a single day uses the full name. Both arrays are indexed
    // by Calendar constants, hence DAY_ORDER[i].
    String[] dayList = (!wordySequence && dayCount > 1)
        ? dfs.getShortWeekdays()
        : dfs.getWeekdays();

    for (int i = 0; i < 7; i++) {
      if ((this.days & (1 << i)) != 0) {
        result.append(dayList[DAY_ORDER[i]]);
        dayCount -= 1;
        if (dayCount > 0) result.append(", ");
      }
    }
    return result.toString();
  }

  public void setDayIndex(int day, boolean enable) {
    if (enable) {
      days |= 1 << day;
    } else {
      days &= ~(1 << day);
    }
  }

  public boolean hasDays() {
    return days != 0;
  }

  @Override
  public String toString() {
    return "DaysOfWeek{" +
        "mDays=" + days +
        '}';
  }
}
