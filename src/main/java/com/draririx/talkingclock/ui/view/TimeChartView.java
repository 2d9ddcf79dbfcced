/*
 * Draws a talking item's periods as horizontal bars on a time axis that spans secondsRange
 * seconds, with a marker line at each interval, hour grid lines and hour labels in a footer strip.
 * setTalkingItem stores the item and derives the range: at least a day for manual items, a week
 * for items with weekdays, otherwise one day. onSizeChanged then turns the width and range into
 * pixelsPerHour and a label step, and onDraw reads all three. onDraw and updateLabelStep read the
 * item without a null check, so an item must be set before they run. Each layout passes the view's
 * size to the registered OnSizeChangedListener.
 */
package com.draririx.talkingclock.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.draririx.libs.util.Utils;
import com.draririx.talkingclock.R;
import com.draririx.talkingclock.entity.DaysOfWeek;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.util.ClockUtils;
import com.draririx.talkingclock.util.ColorUtils;

import java.util.HashSet;

public class TimeChartView extends TextView
{
  private boolean topAligned = true;
  private Paint backgroundPaint;
  private Paint footerPaint;
  private Paint gridPaint;
  private Paint textPaint;
  private Paint periodPaint;
  private Paint markerPaint;
  private Paint alertPaint;
  private int chartWidth;
  private float pixelsPerHour;
  private int hourLabelWidth = -1;
  private int amPmLabelWidth = -1;
  private int maxLabelWidth;
  /**
   * Starts at 172800 seconds, two days, until updateSecondsRange replaces it.
   */
  private int secondsRange = 172800;
  private int labelStep = 0;
  private int labelPadding;
  private float textOffset;

  private float footerHeight;
  private OnSizeChangedListener sizeChangedListener;
  private TalkingItem talkingItem;

  public TimeChartView(Context context)
  {
    super(context);
    initPaints(null);
  }

  public TimeChartView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initPaints(attrs);
  }

  public TimeChartView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initPaints(attrs);
  }

  /**
   * Scales seconds linearly onto the chart width: with chartWidth 1000 and a range of 86400, 21600
   * seconds maps to x = 250.
   */
  private float secondsToX(int seconds)
  {
    return this.chartWidth * ((float) seconds / this.secondsRange);
  }

  /**
   * Shifts the line by half its stroke so the stroke's left edge sits on x: a 2 px stroke at x =
   * 10 covers 10 to 12.
   */
  private void drawLine(Canvas canvas, float x, float top, float bottom, Paint paint)
  {
    float f = x + paint.getStrokeWidth() / 2.0F;
    canvas.drawLine(f, top, f, bottom, paint);
  }

  /**
   * Draws the bar once per selected weekday, or once when the item has no weekdays; a bar running
   * past the end wraps to the chart start.
   */
  private void drawItemRects(Canvas canvas, Paint paint, TalkingItem item, float left, float right, float top, float bottom)
  {
    if (!item.getDaysOfWeek().hasDays())
    {
      // Wrap around to the start of the chart when passing its end
      if (right > this.chartWidth)
      {
        canvas.drawRect(0.0F, top, right - this.chartWidth, bottom, paint);
        canvas.drawRect(left, top, this.chartWidth, bottom, paint);
        return;
      }
      canvas.drawRect(left, top, right, bottom, paint);
      return;
    }
    // With 7 selected days and chartWidth 700, dayWidth is 100; a seventh-day bar with left 80 and
    // right 120 is drawn as 0 to 20 plus 680 to 700.
    float dayWidth = this.pixelsPerHour * 24.0F;
    HashSet<Integer> days = item.getDaysOfWeek().getCalendarDays();
    for (int i = 0; i < 7; i++)
      if (days.contains(DaysOfWeek.CALENDAR_DAYS[i]))
        if ((i == 6) && (right > dayWidth))
        {
          canvas.drawRect(0.0F, top, right - dayWidth, bottom, paint);
          canvas.drawRect(left + i * dayWidth, top, this.chartWidth, bottom, paint);
        }
        else
        {
          canvas.drawRect(left + i * dayWidth, top, right + i * dayWidth, bottom, paint);
        }
  }

  private void drawMarkerRow(Canvas canvas, TalkingItem item, float left, float right, float top, float bottom)
  {
    // Confines the strip to the middle third of the row, the same band drawMarkers uses for single
    // lines.
    float inset = (bottom - top) / 3.0F;
    drawItemRects(canvas, this.markerPaint, item, left, right, top + inset, bottom - inset);
  }

  private void drawMarkers(Canvas canvas, TalkingItem item, int x, float top, float bottom)
  {
    // x is an offset within the first day, so each weekday's marker lands at x + i * dayWidth.
    float inset = (bottom - top) / 3.0F;
    float markerTop = top + inset;
    float markerBottom = bottom - inset;
    if (!item.getDaysOfWeek().hasDays())
    {
      drawLine(canvas, x, markerTop, markerBottom, this.markerPaint);
      return;
    }
    float dayWidth = this.pixelsPerHour * 24.0F;
    HashSet<Integer> days = item.getDaysOfWeek().getCalendarDays();
    for (int i = 0; i < 7; i++)
      if (days.contains(DaysOfWeek.CALENDAR_DAYS[i]))
        // The last day's markers past its end wrap to the chart start, as its bar does.
        drawLine(canvas, i == 6 && x > dayWidth ? x - dayWidth : x + i * dayWidth, markerTop, markerBottom, this.markerPaint);
  }

  private void drawLabel(Canvas canvas, String text, float x, float baseline)
  {
    // Puts the text labelPadding right of the grid line and raises the baseline by textOffset
    // above the footer edge.
    canvas.drawText(text, x + this.labelPadding, baseline - this.textOffset, this.textPaint);
  }

  private void initPaints(AttributeSet attrs)
  {
    int footerColor = Color.parseColor("#fff0f0f0");
    // -1 is white; index 0 of the styled attributes overrides it, and index 1 overrides the footer
    // color.
    int backgroundColor = -1;
    if (attrs != null)
    {
      TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TimeChartView);
      backgroundColor = array.getColor(0, -1);
      footerColor = array.getColor(1, Color.parseColor("#fff0f0f0"));
      array.recycle();
    }
    this.backgroundPaint = new Paint();
    this.backgroundPaint.setColor(backgroundColor);
    this.footerPaint = new Paint();
    this.footerPaint.setColor(footerColor);
    this.gridPaint = new Paint();
    this.gridPaint.setColor(Color.parseColor("#aaffffff"));
      // onDraw resets this alpha for every grid line anyway, to 68 or 17.
      gridPaint.setAlpha(17);
    this.gridPaint.setStrokeWidth(Utils.dpToPixels(getContext(), 1.0F));
    // The TextView's own paint, so labels use its text size and text color.
    this.textPaint = getPaint();
    this.textPaint.setColor(getCurrentTextColor());
    this.periodPaint = new Paint();
    this.periodPaint.setColor(Color.parseColor("#aa0099CC"));
    this.periodPaint.setStrokeWidth(Utils.dpToPixels(getContext(), 1.0F));
    this.markerPaint = new Paint();
    this.markerPaint.setColor(-1);
    this.markerPaint.setStrokeWidth(Utils.dpToPixels(getContext(), 1.0F));
    this.alertPaint = new Paint();
    this.alertPaint.setColor(Color.parseColor("#ddff0000"));
    this.alertPaint.setStrokeWidth(this.periodPaint.getStrokeWidth());
    this.labelPadding = Utils.dpToPixelsRounded(getContext(), 3);
    // These widths are the thresholds updateLabelStep compares pixelsPerHour against: the measured
    // text plus three paddings and the stroke width.
    this.hourLabelWidth = ((int)(3 * this.labelPadding + this.textPaint.getStrokeWidth() + this.textPaint.measureText("00")));
    this.amPmLabelWidth = ((int)(3 * this.labelPadding + this.textPaint.getStrokeWidth() + this.textPaint.measureText("00m")));
    this.maxLabelWidth = ((int)(3 * this.labelPadding + this.textPaint.getStrokeWidth() + this.textPaint.measureText("00:00")));
    this.textOffset = (getTextSize() / 3.0F);
    // With a text size of 30, textOffset is 10 and the footer is 43 pixels high.
    this.footerHeight = (1.3F * this.textOffset + getTextSize());
  }

  private void setSecondsRange(int seconds)
  {
    this.secondsRange = seconds;
    // Uses the current chartWidth, which stays 0 until the first onSizeChanged, so pixelsPerHour
    // is 0 until then and onSizeChanged recomputes it.
    this.pixelsPerHour = (3600.0F * (this.chartWidth / (float)seconds));
    updateLabelStep();
  }

  /**
   * Chooses how many hours lie between two labels so that the labels fit;
   * 0 means every hour gets a full label.
   */
  private void updateLabelStep()
  {
    if (pixelsPerHour >= maxLabelWidth){
        this.labelStep = 0;
        return;
    }
    // Manual items need room for the hour plus its suffix before every hour can be labeled.
    if (pixelsPerHour >= (talkingItem.isManual() ? amPmLabelWidth : hourLabelWidth)) {
        labelStep = 1;
        return;
    }
    // Starts from the fewest whole hours whose span fits an hour label, then takes the first
    // divisor of 24 so labels fall on the same hours every day: hourLabelWidth 40 and
    // pixelsPerHour 15 give 40/15 + 1 = 3.67, so i starts at 3 and labelStep becomes 3.
    for (int i = (int)(hourLabelWidth / pixelsPerHour + 1.0F);i <= 24; i++){
        if (24 % i == 0) {
            labelStep = i;
            return;
        }
    }
  }

  /**
   * Returns the center of the day containing the given x position as a
   * fraction of the chart width.
   */
  public float getDayCenterPercentage(float x)
  {
    float dayWidth = 24.0F * this.pixelsPerHour;
    // Rounds x down to the start of its day: with pixelsPerHour 10, dayWidth is 240, x = 500 gives
    // dayStart 480 and center 600, which is 0.357 of a 1680 px chart.
    float dayStart = x - x % dayWidth;
    Log.d("getDayCenterPercentageForDay", "" + (dayWidth / 2.0F + dayStart) / this.chartWidth);
    return (dayStart + dayWidth / 2.0F) / this.chartWidth;
  }

  public int getSecondsRange()
  {
    return this.secondsRange;
  }

  public float getZoomLevelForOneDay()
  {
    // Equals the number of days in the range, such as 7 for a week, so that many times the visible
    // width shows one day per screen.
    return this.secondsRange / 86400.0F;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    // When top-aligned, the footer takes the top strip and the rows start below it; otherwise the
    // footer sits at the bottom.
    float chartTop = topAligned ? footerHeight : 0.0F;
    float footerTop = topAligned ? 0.0F : (getHeight() - footerHeight);
    float top = footerTop + footerHeight;

    canvas.drawRect(0.0F, chartTop, this.chartWidth, getHeight() + chartTop - footerHeight, backgroundPaint);
    int periodCount = talkingItem.getPeriods().size();
    int offsetBase = 0;
    for (int j = 0; j < periodCount; j++){
      TalkingPeriod period = talkingItem.getPeriods().get(j);
      int start;
      int offset;
      // For manual items, periods are chained: each starts offsetBase plus its own offset, and a
      // period offset from the start restarts the chain at 0. Other items use absolute start times.
      if (talkingItem.isManual()){
          if (period.isOffsetFromStart()) {
              offsetBase = 0;
          }
          offset = offsetBase + period.getOffset();
          start = offset;
      } else {
          start = period.getStartTime();
          offset = start;
      }
      // The duration is added to the start.
      int end = offset + period.getDuration();
      this.periodPaint.setColor(ColorUtils.getPeriodColor(getContext(), talkingItem, period));
      // Each period gets its own row of equal height, in list order.
      float rowHeight = (getHeight() - footerHeight) / periodCount;
      float rowTop = chartTop + j * rowHeight;
      float rowBottom = rowTop + rowHeight;
      // A skipped period also skips the chain advance at the end of the loop.
      if ((period == null) || (period.getInterval() <= 0) || (period.getDuration() <= 0))
        continue;
      // The interval between two markers, converted from seconds to pixels.
      float newOffset = (float) period.getInterval() / secondsRange * chartWidth;
      float offsetMin = secondsToX(start);
      // Adding the stroke width keeps a marker that falls exactly on the end inside the loop below
      // and inside the bar.
      float offsetMax = secondsToX(end) + periodPaint.getStrokeWidth();
      drawItemRects(canvas, periodPaint, talkingItem, offsetMin, offsetMax, rowTop, rowBottom);

      // Draw single markers only when they are far enough apart
      if (newOffset >= 2.0F * periodPaint.getStrokeWidth()) {
          for (markerPaint.setAlpha(255);offsetMin <= offsetMax; offsetMin += newOffset) {
            // Markers past the chart end wrap to its start, matching the wrapped bar.
            int markerX = (int)(offsetMin <= chartWidth ? offsetMin : offsetMin - chartWidth);
            drawMarkers(canvas, talkingItem, markerX, rowTop, rowBottom);
          }
      } else {
          markerPaint.setAlpha(180);
          drawMarkerRow(canvas, talkingItem, offsetMin, offsetMax, rowTop, rowBottom);
      }
      // Only manual items advance the chain; other periods keep absolute times.
      if (talkingItem.isManual()) offsetBase += period.getOffset() + period.getDuration();
    }
    canvas.drawRect(0.0F, footerTop, this.chartWidth, top, this.footerPaint);
    String str = getResources().getString(R.string.time_h);
    int offset = 0;
    // offset counts hours 0 to 23 and wraps, so ranges longer than a day repeat the labels; the
    // line at hour 0 is drawn four times as opaque as the others.
    for (float x = 0.0F; x < chartWidth; x += pixelsPerHour){
      this.gridPaint.setAlpha(offset == 0 ? 68 : 17);
      // Manual items are labeled as hour counts with a suffix; others as clock hours in the
      // user's 12 or 24 hour format.
      String hour = String.valueOf(DateFormat.is24HourFormat(getContext()) || talkingItem.isManual() ? offset : ClockUtils.to12Hour(offset));
      if (talkingItem.isManual()) hour += str;
      if (labelStep == 0) {
          if (!talkingItem.isManual()) hour += ":00";
          drawLabel(canvas, hour, x, top);
          drawLine(canvas, x, 0.0F, getHeight(), this.gridPaint);
      } else if (offset % labelStep == 0) {
          drawLabel(canvas, hour, x, top);
          drawLine(canvas, x, 0.0F, getHeight(), this.gridPaint);
      }
      offset = (offset + 1) % 24;
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    // Fires on every layout, changed or not, with the laid-out size; the scroll view's listener
    // uses it to apply a pending scroll once the width differs from its own.
    if (this.sizeChangedListener != null)
      this.sizeChangedListener.onSizeChanged(right - left, bottom - top);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);

    chartWidth = w;
    // Recomputed here because setSecondsRange may have run while the width was still 0.
    pixelsPerHour = (3600 * (chartWidth / (float)secondsRange));
    updateLabelStep();
  }

  public void setOnSizeChangedListener(OnSizeChangedListener listener)
  {
      sizeChangedListener = listener;
  }

  public void setTalkingItem(TalkingItem item)
  {
      talkingItem = item;
      updateSecondsRange();
  }

  public void updateSecondsRange()
  {
      if (talkingItem != null){
         if (talkingItem.isManual()){
             // Manual items span their total duration plus an hour, but never less than a day: a
             // total of 90000 seconds gives 93600.
             int minValue = Math.max(86400, 3600 + talkingItem.getTotalDuration());
             setSecondsRange(minValue);
         }else if(talkingItem.getDaysOfWeek().hasDays()){
             setSecondsRange(604800);
         }else{
             setSecondsRange(86400);
         }
      }
  }

  /**
   * Listener to be notified of the view size on layout.
   */
  public interface OnSizeChangedListener
  {

    /**
     * Called on each layout with the view's width and height.
     */
    public void onSizeChanged(int width, int height);
  }
}
