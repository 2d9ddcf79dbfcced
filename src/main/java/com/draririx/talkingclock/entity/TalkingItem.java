package com.draririx.talkingclock.entity;

import com.draririx.libs.entity.Entity;

import java.util.ArrayList;

public class TalkingItem extends Entity {
  private boolean manual = false;
  private String name = "";
  private final ArrayList<TalkingPeriod> periods = new ArrayList<TalkingPeriod>();
  private final DaysOfWeek daysOfWeek = new DaysOfWeek(0);
  private int colorIndex = 0;
  private boolean quickClock = false;

  public void resetPeriods() {
    for (TalkingPeriod period : getPeriods()) {
      period.reset();
    }
  }

  public void setColorIndex(int colorIndex) {
    this.colorIndex = colorIndex;
  }

  public void setPeriodsSnoozeMillis(long snoozeMillis) {
    for (TalkingPeriod period : getPeriods()) {
      period.setSnoozeMillis(snoozeMillis);
    }
  }

  /**
   * Copies the bits into the item's own instance. A null argument leaves the days unchanged.
   */
  public void setDaysOfWeek(DaysOfWeek daysOfWeek) {
    if (daysOfWeek != null) {
      this.daysOfWeek.setDays(daysOfWeek.getDays());
    }
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPeriods(ArrayList<TalkingPeriod> periods) {
    // Copies into the item's own list. getPeriods() returns that live list.
    this.periods.clear();
    this.periods.addAll(periods);
  }

  public void setManual(boolean isManual) {
    this.manual = isManual;
  }

  /**
   * Chains periods back to back. Each start is its offset plus the running shift, and a period
   * offset from the start restarts the chain at shiftValue. For example, with shiftValue 0, offsets
   * 0 and 60, and durations 600 and 300, the starts are 0 and 660.
   */
  public void shiftPeriods(int shiftValue) {
    int shift = shiftValue;
    for (TalkingPeriod talkingPeriod : getPeriods()) {
      if (talkingPeriod.isOffsetFromStart()) {
        shift = shiftValue;
      }
      talkingPeriod.setStartTime(talkingPeriod.getOffset() + shift);
      shift += talkingPeriod.getOffset() + talkingPeriod.getDuration();
    }
  }

  public boolean isManual() {
    return manual;
  }

  public String getName() {
    return name;
  }

  public void setPeriodsActive(boolean isActive) {
    for (TalkingPeriod talkingPeriod : getPeriods()) {
      talkingPeriod.setEnabledInBackground(isActive);
    }
  }

  public ArrayList<TalkingPeriod> getPeriods() {
    return periods;
  }

  public DaysOfWeek getDaysOfWeek() {
    return daysOfWeek;
  }

  public int getColorIndex() {
    return colorIndex;
  }

  public void setQuickClock(boolean quickClock) {
    this.quickClock = quickClock;
  }

  public boolean isQuickClock() {
    return quickClock;
  }

  public boolean hasActivePeriod() {
    if (getPeriods() != null) {
      for (TalkingPeriod period : getPeriods()) {
        if (period.isEnabledInBackground()) {
          return true;
        }
      }
    }
    return false;
  }

  public int getMinStartOffset() {
    // Gives 86,400 s (one day) when the item is not manual and has no periods.
    int minStart = 24 * 3600;
    if (isManual()) {
      minStart = 0;
    } else {
      for (TalkingPeriod period : getPeriods()) {
        minStart = Math.min(minStart, period.getStartTime());
      }
    }
    return minStart;
  }

  /**
   * Manual items sum offset + duration over all periods. Otherwise the result is the latest stop
   * time.
   */
  public int getTotalDuration() {
    int totalDuration = 0;
    for (TalkingPeriod period : getPeriods()) {
      if (isManual()) {
        totalDuration += period.getOffset() + period.getDuration();
      } else {
        totalDuration = Math.max(totalDuration, period.getStopTime());
      }
    }
    return totalDuration;
  }
}
