package com.draririx.talkingclock.ui.view;

/**
 * Listener to be notified when a scale and pan operation is requested.
 */
public abstract interface TimeChartHorizontallScrollView$OnTimeChartScaleAndPanRequestListener
{
  /**
   * Called when a scale and pan operation is requested.
   */
  public abstract void onScaleAndPanRequested();
}
