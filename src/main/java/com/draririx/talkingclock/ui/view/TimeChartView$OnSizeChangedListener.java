package com.draririx.talkingclock.ui.view;

/**
 * Listener to be notified of the view size on layout.
 */
public abstract interface TimeChartView$OnSizeChangedListener
{

  /**
   * Called on each layout with the view's width and height.
   */
  public abstract void onSizeChanged(int width, int height);
}
