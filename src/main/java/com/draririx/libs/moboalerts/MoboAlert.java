package com.draririx.libs.moboalerts;

import com.draririx.libs.entity.Entity;

/**
 * One alert from the alerts server, with how often it was shown. type is "share",
 * "cross_promo" or anything else (open buttonPositiveExtra); repeatPeriodType is "time" or
 * "launches".
 */
public class MoboAlert extends Entity {
  private static final long serialVersionUID = 1L;

  public String title;
  public String msg;
  public String type;
  public String buttonNegativeText;
  public String buttonNeutralText;
  public String buttonPositiveText;
  public String buttonPositiveExtra;
  public String shareTitle;
  public String imageUrl;
  public String crossPromoAppPackage;
  public String repeatPeriodType;
  public int forceRepeatCount;
  public int repeatPriority;
  public int firstShowDelayLaunches;
  public int lastShowLaunches;
  public int shownCount;
  public long repeatPeriod;
  public long firstShowDelayTime;
  public long lastShowTime;
  public boolean isDone;

  public MoboAlert() {
  }
}
