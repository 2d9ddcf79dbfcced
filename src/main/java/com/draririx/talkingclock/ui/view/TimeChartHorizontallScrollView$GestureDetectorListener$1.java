package com.draririx.talkingclock.ui.view;

import android.view.MotionEvent;

import com.nineoldandroids.animation.ValueAnimator;

class TimeChartHorizontallScrollView$GestureDetectorListener$1
  implements ValueAnimator.AnimatorUpdateListener
{
  final TimeChartHorizontallScrollView$GestureDetectorListener listener;
  private final boolean zoomingIn;
  private final float focusX;
  private final MotionEvent event;

  TimeChartHorizontallScrollView$GestureDetectorListener$1(TimeChartHorizontallScrollView$GestureDetectorListener listener, boolean zoomingIn, float focusX, MotionEvent event)
  {
    this.listener = listener;
    this.zoomingIn = zoomingIn;
    this.focusX = focusX;
    this.event = event;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation)
  {
    float level = ((Float)animation.getAnimatedValue()).floatValue();
    TimeChartHorizontallScrollView scrollView = this.listener.scrollView;
    // Zooming in re-centers the same chart fraction on every frame. Any other direction keeps the
    // tapped pixel x fixed while the chart grows or shrinks.
    float focus = this.zoomingIn ? this.focusX : this.event.getX();
    scrollView.applyZoom(level, focus, this.zoomingIn);
  }
}
