package com.draririx.talkingclock.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.draririx.talkingclock.util.FlurryUtils;
import com.nineoldandroids.animation.ObjectAnimator;

class TimeChartHorizontallScrollView$GestureDetectorListener extends GestureDetector.SimpleOnGestureListener
{
  final TimeChartHorizontallScrollView scrollView;

  TimeChartHorizontallScrollView$GestureDetectorListener(TimeChartHorizontallScrollView scrollView)
  {
    super();
    this.scrollView = scrollView;
  }

  /**
   * Toggles between the whole range (1.0) and a day zoom of at least 16.
   */
  @Override
  public boolean onDoubleTap(MotionEvent ev)
  {
    float exactDayZoom = this.scrollView.chartView.getZoomLevelForOneDay();
    // exactDayZoom is secondsRange/86400, for example 7 for a week range. zoomingIn below can only
    // be true when exactDayZoom is at least 16, because only then can the target equal it.
    float dayZoom = Math.max(16.0F, exactDayZoom);
    float targetLevel;
    if (this.scrollView.zoomLevel == dayZoom)
      targetLevel = 1.0F;
    else
      targetLevel = dayZoom;
    boolean zoomingIn = (targetLevel == exactDayZoom && this.scrollView.zoomLevel < exactDayZoom);
    float focusX = this.scrollView.chartView.getDayCenterPercentage(ev.getX());
    // end() first jumps to the final value, so the new animation starts from the level the old one
    // was heading for.
    if (this.scrollView.animator != null && this.scrollView.animator.isRunning())
    {
      this.scrollView.animator.end();
      this.scrollView.animator.cancel();
    }
    this.scrollView.animator = ObjectAnimator.ofFloat(this.scrollView.zoomLevel, targetLevel);
    // A copy of the tap, because the detector recycles ev while the animation still reads it.
    this.scrollView.animator.addUpdateListener(new TimeChartHorizontallScrollView$GestureDetectorListener$1(this, zoomingIn, focusX, MotionEvent.obtain(ev)));
    this.scrollView.animator.setDuration(300L);
    this.scrollView.animator.start();
    FlurryUtils.logEvent("TIME_GRAPH_VIEW_DOUBLE_TAP");
    return true;
  }
}
