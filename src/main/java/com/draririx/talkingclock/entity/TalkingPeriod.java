/*
 * Holds one scheduled talking period: a start time and duration in seconds of the day, a repeat
 * interval, the end event, and runtime state such as the next run time and the snooze value. The
 * setters normalize their input: start times wrap into one day, non-positive durations gain a day
 * and non-positive intervals become 60. reset() marks the period finished by setting the start to
 * -1. save writes the period back through TalkingPeriodDao.
 */
package com.draririx.talkingclock.entity;

import android.content.Context;

import com.draririx.libs.entity.Entity;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingPeriodDao;

public class TalkingPeriod extends Entity {
  private int startTime;
  private int duration;
  private int interval;
  private boolean enabledInBackground;
  private TalkingType type;
  private String customAudioFilePath;
  private EndEvent endEvent;
  private String endEventArg;
  private long snoozeMillis;
  private int colorIndex;
  private long parentId;
  /**
   * In epoch milliseconds, compared with System.currentTimeMillis in isFinished. A value of 0
   * turns off the time check there.
   */
  private long nextTime;
  private int offset = 0;
  private boolean offsetFromStart = false;
  private String sound;

  public TalkingPeriod() {
    this(0, 3600);
  }

  /**
   * Assigns the fields directly, so the setters' normalizing rules are not applied. The defaults
   * are a 300 s interval, CLOCK type, no end event and snooze -1.
   */
  public TalkingPeriod(int startTime, int duration) {
    this.startTime = startTime;
    this.duration = duration;
    interval = 5 * 60;
    enabledInBackground = false;
    type = TalkingType.CLOCK;
    customAudioFilePath = null;
    endEvent = EndEvent.NOTHING;
    endEventArg = null;
    snoozeMillis = -1;
    colorIndex = -1;
    sound = null;
  }

  public long getParentId() {
    return parentId;
  }

  public void setStartTime(int startTime) {
    // Example: 90,000 becomes 3,600. Negative values are kept, which lets reset store -1.
    this.startTime = startTime >= 24 * 3600 ? startTime % (24 * 3600) : startTime;
  }

  public void setParentId(long parentId) {
    this.parentId = parentId;
  }

  public void save(Context context) {
    new TalkingPeriodDao().update(DbHelper.getInstance(context), this);
  }

  public void setEndEvent(EndEvent endEvent) {
    this.endEvent = endEvent;
  }

  public void setType(TalkingType type) {
    this.type = type;
  }

  public void setCustomAudioFilePath(String customAudioFilePath) {
    this.customAudioFilePath = customAudioFilePath;
  }

  public void setOffsetFromStart(boolean offsetFromStart) {
    this.offsetFromStart = offsetFromStart;
  }

  public int getStartTime() {
    return startTime;
  }

  public void setOffset(int offset) {
    this.offset = offset;
  }

  public void setSnoozeMillis(long snoozeMillis) {
    this.snoozeMillis = snoozeMillis;
  }

  public void setEndEventArg(String endEventArg) {
    this.endEventArg = endEventArg;
  }

  public void setEnabledInBackground(boolean isEnabledInBackground) {
    this.enabledInBackground = isEnabledInBackground;
  }

  public int getOffset() {
    return offset;
  }

  public void setDuration(int duration) {
    // Example: 0 becomes 86,400 and -3,600 becomes 82,800, so an end before the start means the
    // next day.
    this.duration = duration <= 0 ? duration + 24 * 3600 : duration;
  }

  public void setNextTime(long nextTime) {
    this.nextTime = nextTime;
  }

  public void setSound(String sound) {
    this.sound = sound;
  }

  public void setInterval(int interval) {
    // Non-positive intervals become 60, which keeps getAlignedDuration() free of division by zero.
    this.interval = interval <= 0 ? 60 : interval;
  }

  public boolean isOffsetFromStart() {
    return offsetFromStart;
  }

  public int getDuration() {
    return duration;
  }

  public void setColorIndex(int colorIndex) {
    this.colorIndex = colorIndex;
  }

  public int getAlignedDuration() {
    // Rounds down to whole intervals: a duration of 3,600 with interval 420 gives 3,600 − 240 =
    // 3,360.
    return duration - duration % interval;
  }

  public int getStopTime() {
    // The duration is added to the start time, so the result can exceed 86,400.
    return startTime + duration;
  }

  public int getInterval() {
    return interval;
  }

  public boolean isEnabledInBackground() {
    return enabledInBackground;
  }

  public TalkingType getType() {
    return type;
  }

  public String getCustomAudioFilePath() {
    return customAudioFilePath;
  }

  public EndEvent getEndEvent() {
    return endEvent;
  }

  public String getEndEventArg() {
    return endEventArg;
  }

  public boolean hasEndEvent() {
    // The comparison starts from the constant, so a null end event also counts as having an end
    // event.
    return !EndEvent.NOTHING.equals(endEvent);
  }

  public long getSnoozeMillis() {
    return snoozeMillis;
  }

  public boolean hasSnoozeMillis() {
    // -1, the constructor default, means no alarm. 0 and positive values both count as set.
    return isSnoozed() || isAlarmInProgress();
  }

  public boolean isSnoozed() {
    return snoozeMillis > 0;
  }

  public boolean isAlarmInProgress() {
    return snoozeMillis == 0;
  }

  public int getColorIndex() {
    return colorIndex;
  }

  public long getNextTime() {
    return nextTime;
  }

  public String getSound() {
    return sound;
  }

  /**
   * True once the run that started at the next time is over, once its end alarm has rung (snooze
   * time 0, also through a snooze), or after reset() (start -1).
   */
  public boolean isFinished() {
    // nextTime is in milliseconds and duration is in seconds, and the 1000L multiply keeps the sum
    // in long. Example: with duration 600, the run is over once the current time reaches nextTime
    // + 600,000.
    return startTime < 0 || isAlarmInProgress() || (nextTime > 0 && nextTime + duration * 1000L <= System.currentTimeMillis());
  }

  public void reset() {
    setStartTime(-1);
  }

  public enum EndEvent {
    NOTHING, ALARM, CUSTOM, TTS
  }

  public enum TalkingType {
    CLOCK, STOPWATCH, TIMER, CUSTOM
  }
}
