package com.draririx.talkingclock.ui.view;

import android.view.ScaleGestureDetector;

class TimeChartHorizontallScrollView$ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
  final TimeChartHorizontallScrollView scrollView;

  TimeChartHorizontallScrollView$ScaleListener(TimeChartHorizontallScrollView scrollView)
  {
    super();
    this.scrollView = scrollView;
  }

  @Override
  public boolean onScale(ScaleGestureDetector detector)
  {
    // Zoom is multiplied on each scale event. The pinch center in view pixels is kept in place.
    this.scrollView.applyZoom(this.scrollView.zoomLevel * detector.getScaleFactor(), detector.getFocusX(), false);
    return true;
  }

  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector)
  {
    // Makes onTouchEvent restart the touch stream, so scrolling after the pinch begins from a
    // fresh down event.
    this.scrollView.needsTouchCancel = true;
    return super.onScaleBegin(detector);
  }
}
