/*
 * Adds an interstitial ad to the main screen. The ad is requested when the master switch is turned
 * on with the change sound, and only while MyApplication.isPaidVersion is true. A received ad is
 * shown at once, a failed request triggers another load, and loading stops when the activity is
 * destroyed.
 */
package com.draririx.talkingclock.demo.ui.activity;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.InterstitialAd;
import com.draririx.talkingclock.demo.R;
import com.draririx.talkingclock.ui.activity.MainActivity;
import com.draririx.talkingclock.ui.activity.MyApplication;

public class DemoMainActivity extends MainActivity implements AdListener {
  private InterstitialAd interstitialAd;
  /**
   * Counts load attempts since the last fresh request. loadAd(false) sets it to 1 and each retry
   * adds one, so onFailedToReceiveAd stops retrying once the count reaches 10, after ten attempts
   * in all.
   */
  private int retryCount;

  public DemoMainActivity() {
    retryCount = 0;
  }

  private void loadAd(boolean retry) {
    if (MyApplication.isPaidVersion(this)) {
      if (!retry) {
        retryCount = 0;
      }
      retryCount++;
      if (interstitialAd != null) {
        // Stops the earlier request before it is replaced, so only the newest interstitial can
        // pass the check in onReceiveAd.
        interstitialAd.stopLoading();
      }
      // Create the interstitial
      interstitialAd = new InterstitialAd(this, getString(R.string.admob_publisher_id));
      // Create ad request
      interstitialAd.loadAd(new AdRequest());
      interstitialAd.setAdListener(this);
    }
  }

  @Override
  public void onReceiveAd(Ad ad) {
    // An ad from a request that has since been replaced is ignored.
    if (ad == interstitialAd) {
      interstitialAd.show();
    }
  }

  @Override
  public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
    if (retryCount < 10) {
      loadAd(true);
    }
  }

  @Override
  public void onPresentScreen(Ad ad) {
  }

  @Override
  public void onDismissScreen(Ad ad) {
  }

  @Override
  public void onLeaveApplication(Ad ad) {
  }

  @Override
  protected void onMasterSwitchChanged(boolean isMasterSwitchOn, boolean playChangeSound) {
    if (isMasterSwitchOn && playChangeSound) {
      loadAd(false);
    }
    super.onMasterSwitchChanged(isMasterSwitchOn, playChangeSound);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (interstitialAd != null) {
      interstitialAd.stopLoading();
    }
  }
}
