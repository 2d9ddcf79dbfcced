/*
 * Holds a duration or time of day as separate hours, minutes and seconds plus a sign flag; the
 * flag is kept apart and changes neither the fields nor toSeconds.
 */
package com.draririx.libs.entity;

import com.draririx.libs.util.ClockUtils;

public class HoursMinutes {
  public int hours;
  public int minutes;
  public int seconds;

  private boolean negative;

  public HoursMinutes(){
    reset();
  }

  public HoursMinutes(int totalSeconds ){
    this(totalSeconds, false);
  }

  public HoursMinutes(int h,int m, int s){
    this(h, m, s, false);
  } 

  public HoursMinutes(int h,int m, int s, boolean negative){
    this.negative = negative;
    setTime(h,m,s);
  }

  public HoursMinutes(int totalSeconds, boolean negative ){
    // reset clears the sign, so the flag has to be set after it.
    this();
    this.negative = negative;
    setTotalSeconds ( totalSeconds );
  }
  
  /**
   * Splits a second count by integer division, e.g. 3725 gives 3725/3600 = 1 hour, (3725 %
   * 3600)/60 = 2 minutes and 3725 % 60 = 5 seconds.
   */
  private void setTotalSeconds(int totalSeconds) {
    int h = totalSeconds/3600;
    int m = (totalSeconds%3600)/60;
    int s = totalSeconds%60;
    setTime(h, m, s);
  }

  public void reset(){
    setTime(0,0,0);
    negative = false;
  }

  public void setTime(int h,int m, int s){
    this.hours = h;
    this.minutes = m;
    this.seconds = s;
  }

  public void copyFrom( HoursMinutes o ){
    setTime(o.hours, o.minutes, o.seconds);
    this.negative = o.isNegative();
  }

  public boolean isNegative() {
    return negative;
  }
  
  public int toSeconds(){
    return ClockUtils.toSecondsOfDay(hours, minutes, seconds);
  }
}
