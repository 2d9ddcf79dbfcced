/*
 * Configures the application for this build: isPaidVersion answers true and the main activity
 * class is DemoMainActivity, the subclass that shows the interstitial ad.
 */
package com.draririx.talkingclock.demo.ui.activity;

import com.draririx.talkingclock.ui.activity.MainActivity;
import com.draririx.talkingclock.ui.activity.MyApplication;

public class MyDemoApplication extends MyApplication {
  @Override
  protected boolean isPaidVersion() {
    return true;
  }

  @Override
  protected Class<? extends MainActivity> getMainActivityClass() {
    return DemoMainActivity.class;
  }
}
