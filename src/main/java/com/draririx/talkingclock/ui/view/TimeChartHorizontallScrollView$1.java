package com.draririx.talkingclock.ui.view;

class TimeChartHorizontallScrollView$1
  implements TimeChartView$OnSizeChangedListener
{
  final TimeChartHorizontallScrollView scrollView;

  TimeChartHorizontallScrollView$1(TimeChartHorizontallScrollView scrollView)
  {
    this.scrollView = scrollView;
  }

  @Override
  public void onSizeChanged(int width, int height)
  {
    // Layout calls this even when nothing changed, so only a width differing from the viewport
    // counts as a resize. At zoom 1 the widths are equal and pending scrolls stay unapplied.
    if (width != this.scrollView.getWidth())
    {
      if (this.scrollView.pendingScrollFraction >= 0.0F)
      {
        // Center the pending fraction of the chart in the scroll view
        this.scrollView.scrollTo((int)(width * this.scrollView.pendingScrollFraction - 0.5F * this.scrollView.getWidth()), 0);
        this.scrollView.pendingScrollFraction = -1.0F;
      }
      else if (this.scrollView.pendingScrollX >= 0)
      {
        this.scrollView.scrollTo(this.scrollView.pendingScrollX, 0);
        this.scrollView.pendingScrollX = -1;
      }
    }
  }
}
