package com.draririx.talkingclock.entity;

import android.content.Context;

import com.draririx.libs.entity.Entity;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingPeriodDao;

public class TalkingPeriod extends Entity {
  private int startTime;
  private int endTime;
  private int interval;
  private boolean muted;
  private TalkingType type;
  private String customText;
  private EndEvent endEvent;
  private String endEventArg;
  private long alarmId;
  private int requestCode;
  private long parentId;
  private long nextTime;
  private int offset = 0;
  private boolean active = false;
  private String sound;

  public TalkingPeriod() {
    // Default covers 0 to 3600 seconds with a 300-second interval.
    this(0, 3600);
  }

  public TalkingPeriod(int startTime, int endTime) {
    this.startTime = startTime;
    this.endTime = endTime;
    interval = 5 * 60;
    muted = false;
    type = TalkingType.CLOCK;
    customText = null;
    endEvent = EndEvent.NOTHING;
    endEventArg = null;
    alarmId = -1;
    requestCode = -1;
    sound = null;
  }

  public long getParentId() {
    return parentId;
  }

  public void setStartTime(int startTime) {
    // Values of a day or more wrap, so 90,000 → 3,600. Negative values stay as given, and reset()
    // stores -1.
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

  public void setCustomText(String customText) {
    this.customText = customText;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public int getStartTime() {
    return startTime;
  }

  public void setOffset(int offset) {
    this.offset = offset;
  }

  public void setAlarmId(long alarmId) {
    this.alarmId = alarmId;
  }

  public void setEndEventArg(String endEventArg) {
    this.endEventArg = endEventArg;
  }

  public void setMuted(boolean isMuted) {
    this.muted = isMuted;
  }

  public int getOffset() {
    return offset;
  }

  public void setEndTime(int endTime) {
    // Zero or negative values gain a day: 0 → 86,400 and -600 → 85,800.
    this.endTime = endTime <= 0 ? endTime + 24 * 3600 : endTime;
  }

  public void setNextTime(long nextTime) {
    this.nextTime = nextTime;
  }

  public void setSound(String sound) {
    this.sound = sound;
  }

  public void setInterval(int interval) {
    // Non-positive intervals become 60, which keeps getAlignedEndTime() free of division by zero.
    this.interval = interval <= 0 ? 60 : interval;
  }

  public boolean isActive() {
    return active;
  }

  public int getEndTime() {
    return endTime;
  }

  public void setRequestCode(int requestCode) {
    this.requestCode = requestCode;
  }

  public int getAlignedEndTime() {
    // Rounds down to a multiple of the interval: 3,700 with interval 300 → 3,600.
    return endTime - endTime % interval;
  }

  public int getStopTime() {
    // End time is added to start time, so the result can exceed 86,400.
    return startTime + endTime;
  }

  public int getInterval() {
    return interval;
  }

  public boolean isMuted() {
    return muted;
  }

  public TalkingType getType() {
    return type;
  }

  public String getCustomText() {
    return customText;
  }

  public EndEvent getEndEvent() {
    return endEvent;
  }

  public String getEndEventArg() {
    return endEventArg;
  }

  public boolean hasEndEvent() {
    return !EndEvent.NOTHING.equals(endEvent);
  }

  public long getAlarmId() {
    return alarmId;
  }

  public boolean hasAlarmId() {
    // -1, the constructor default, means no alarm. 0 and positive ids both count as set.
    return isAlarmIdSet() || isAlarmIdZero();
  }

  public boolean isAlarmIdSet() {
    return alarmId > 0;
  }

  public boolean isAlarmIdZero() {
    return alarmId == 0;
  }

  public int getRequestCode() {
    return requestCode;
  }

  public long getNextTime() {
    return nextTime;
  }

  public String getSound() {
    return sound;
  }

  /**
   * True once the run that started at the next time is over, once its end alarm has rung (alarm
   * id 0, also through a snooze), or after reset() (start -1).
   */
  public boolean isFinished() {
    return startTime < 0 || isAlarmIdZero() || (nextTime > 0 && nextTime + endTime * 1000L <= System.currentTimeMillis());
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
