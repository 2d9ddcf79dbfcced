package com.draririx.talkingclock.ui.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.util.FlurryUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * ScrollView containing a TimeChartView. TimeChartHorizontallScrollView handles scaling
 * and panning of the TimeChartView.
 */
public class TimeChartHorizontallScrollView extends HorizontalScrollView {

    /** Handles scaling of the chart. */
    private ScaleGestureDetector scaleDetector;
    /** Handles double-tap zooming. */
    private GestureDetector gestureDetector;
    public ValueAnimator animator;
    TimeChartView chartView;

    private TalkingItem talkingItem;

    /**
     * The current scale factor. The value 1.0 shows the whole seconds range
     * of the chart; higher values zoom in.
     */
    float zoomLevel;

    /**
     * Set when a scale gesture begins. The next touch event then cancels the
     * current touch stream and restarts it with a down event.
     */
    boolean needsTouchCancel = false;

    /**
     * Indicates that the minimum width of the chart view needs to be updated
     * to match the zoom level.
     */
    private boolean needsSizeUpdate;
    /**
     * Fraction of the chart width to center on once the chart is resized,
     * or -1 if there is none.
     */
    float pendingScrollFraction;
    /**
     * Scroll X offset to be restored once the chart is resized, or -1 if
     * there is none.
     */
    int pendingScrollX;

    public TimeChartHorizontallScrollView(Context context) {
        super(context);
        init();
    }

    public TimeChartHorizontallScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeChartHorizontallScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Applies a zoom level, widens the chart and records where to scroll once the chart reports
     * its new width. With animated set, focusX is a fraction of the chart width to center.
     * Otherwise it is a pixel x inside the visible area that should stay under the finger.
     */
    final void applyZoom(float level, float focusX, boolean animated) {
        // Save current chart width
        int oldWidth = chartView.getWidth();

        // Set a new minimum width for the child based on the new zoom level.
        setAndNormalizeZoomLevel(level);
        // Width comes from the viewport, not the old chart width, so zoom 1.0 makes the chart
        // exactly as wide as this view.
        float chartWidth = getWidth() * zoomLevel;
        chartView.setMinimumWidth((int)chartWidth);

        if (animated) {
            // Center on the focus fraction once the chart has been resized
            pendingScrollFraction = focusX;
            pendingScrollX = -1;
        } else {
            // Determine a suitable X scroll offset such that the focus point
            // is at a similar offset in the zoomed-in chart as before
            pendingScrollFraction = -1.0f;
            float focusOffset = focusX + getScrollX();
            // Keeps the focused chart point under the same screen x. For example, oldWidth 1000,
            // chartWidth 2000, scrollX 100 and focusX 200 give a point at 300 that moves to 600,
            // so the new scroll is 600 - 200 = 400.
            pendingScrollX = (int) ((focusOffset / oldWidth) * chartWidth + getScrollX() - focusOffset);
        }
    }

    private void init() {
        scaleDetector = new ScaleGestureDetector(getContext(),
                new ScaleListener(this));

        gestureDetector = new GestureDetector(getContext(),
                new GestureDetectorListener(this));

        setHorizontalScrollBarEnabled(false);

        pendingScrollFraction = -1.0f;
    }

    private void updateMinimumWidth() {
        // Before the first layout getWidth() is 0, which would give the chart a zero minimum
        // width. The update is deferred to onSizeChanged instead.
        if (getWidth() > 0) {
            // Set new minimum width
            chartView.setMinimumWidth((int) (getWidth() * zoomLevel));
        } else {
            // Set flag such that in onSizeChanged() we update the chart
            // minimum width
            needsSizeUpdate = true;
        }
    }

    /**
     * Set the zoom level. Clamps the value between showing the whole
     * seconds range and showing a sixteenth of a day.
     */
    private void setAndNormalizeZoomLevel(float newLevel) {
        zoomLevel = newLevel;
        // The lower bound 1 keeps the chart at least as wide as the view. The upper bound is
        // secondsRange*16/86400; for a two-day range, 172800*16/86400 = 32, so at most a sixteenth
        // of a day fills the view.
        zoomLevel = Math.max(1, Math.min(zoomLevel, (chartView.getSecondsRange() * 16) / 86400.0f));
    }

    public void refresh() {
    	invalidate();
	    if (chartView != null) {
	        chartView.invalidate();
	    }
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        // The cast requires the child to be a TimeChartView; any other child throws
        // ClassCastException.
        chartView = (TimeChartView) child;

        // Listen for size changes in the child view
        chartView.setOnSizeChangedListener(new ChartSizeChangedListener(this));
    }

    /**
     * Update chart for the current item.
     */
    public void zoomToItem() {
        chartView.updateSecondsRange();
        int chartSpan = chartView.getSecondsRange();

        int itemDuration = talkingItem.getTotalDuration();
        if (!talkingItem.isManual()
                && (talkingItem.getDaysOfWeek().hasDays() || itemDuration >= 86400)) {
            setAndNormalizeZoomLevel(1.0f);
            pendingScrollFraction = .5f;
        } else {
            int lead = talkingItem.getMinStartOffset();
            int leadLimited = Math.min(lead, 3600);
            int trail = chartSpan - itemDuration;
            int trailLimited = Math.min(trail, 3600);
            // For example, span 86400, duration 7200 and lead 1800 give 1800 + 5400 + 3600 =
            // 10800, so the zoom is 8. The center fraction is (5400/2 + 1800)/86400, about 0.052;
            // the /2 is integer division.
            int limitedSpan = leadLimited + (itemDuration - lead) + trailLimited;
            setAndNormalizeZoomLevel((float)chartSpan / limitedSpan);

            pendingScrollFraction = (float)((itemDuration - lead) / 2 + lead) / chartSpan;
        }
        // Clears any stale pixel target so only the fraction set above is used when the chart
        // resizes.
        updateMinimumWidth();
        pendingScrollX = -1;
        refresh();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (needsSizeUpdate) {
            updateMinimumWidth();
            needsSizeUpdate = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees every event first, including those that end up scrolling.
        scaleDetector.onTouchEvent(ev);

        // Do not scroll when a scale operation is detected
        if (scaleDetector.isInProgress()) {
            return true;
        }

        gestureDetector.onTouchEvent(ev);

        // After a scale gesture, cancel the current touch stream and restart
        // it with a down event at the current position.
        if (needsTouchCancel) {
            // The cancel followed by a fresh down makes the scroll view start a new drag from the
            // current finger position instead of continuing the stream interrupted by the pinch.
            MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0.0f,
                    0.0f, 0);
            super.onTouchEvent(e);
            // Obtained events come from a pool and are returned after use.
            e.recycle();

            e = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                    ev.getX(), ev.getY(), 0);
            super.onTouchEvent(e);
            e.recycle();

            needsTouchCancel = false;
        }

        return super.onTouchEvent(ev);
    }

    public void setTalkingItem(TalkingItem item){
    	// Stops a running zoom animation so it cannot keep changing the zoom after zoomToItem sets
    	// it for the new item.
    	if (animator != null) animator.cancel();
    	this.talkingItem = item;
        chartView.setTalkingItem(item);
        zoomToItem();
    }

    /**
     * Listener to be notified when a scale and pan operation is requested.
     */
    public interface OnTimeChartScaleAndPanRequestListener
    {
      /**
       * Called when a scale and pan operation is requested.
       */
      public void onScaleAndPanRequested();
    }

    private static class ChartSizeChangedListener
        implements TimeChartView.OnSizeChangedListener
    {
        final TimeChartHorizontallScrollView scrollView;

        ChartSizeChangedListener(TimeChartHorizontallScrollView scrollView)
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

    private static class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        final TimeChartHorizontallScrollView scrollView;

        ScaleListener(TimeChartHorizontallScrollView scrollView)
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

    private static class GestureDetectorListener extends GestureDetector.SimpleOnGestureListener
    {
        final TimeChartHorizontallScrollView scrollView;

        GestureDetectorListener(TimeChartHorizontallScrollView scrollView)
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
            this.scrollView.animator.addUpdateListener(new ZoomUpdateListener(this, zoomingIn, focusX, MotionEvent.obtain(ev)));
            this.scrollView.animator.setDuration(300L);
            this.scrollView.animator.start();
            FlurryUtils.logEvent("TIME_GRAPH_VIEW_DOUBLE_TAP");
            return true;
        }

        private static class ZoomUpdateListener
            implements ValueAnimator.AnimatorUpdateListener
        {
            final GestureDetectorListener listener;
            private final boolean zoomingIn;
            private final float focusX;
            private final MotionEvent event;

            ZoomUpdateListener(GestureDetectorListener listener, boolean zoomingIn, float focusX, MotionEvent event)
            {
                this.listener = listener;
                this.zoomingIn = zoomingIn;
                this.focusX = focusX;
                this.event = event;
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float level = (Float) animation.getAnimatedValue();
                TimeChartHorizontallScrollView scrollView = this.listener.scrollView;
                // Zooming in re-centers the same chart fraction on every frame. Any other direction keeps the
                // tapped pixel x fixed while the chart grows or shrinks.
                float focus = this.zoomingIn ? this.focusX : this.event.getX();
                scrollView.applyZoom(level, focus, this.zoomingIn);
            }
        }
    }
}
