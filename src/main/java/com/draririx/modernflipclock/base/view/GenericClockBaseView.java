/*
 * A frame layout that shows hours, minutes and seconds in three field views built by a subclass,
 * places them along the long side of the screen, and advances them about once per second. start()
 * loads the time, fills every field and posts a runnable for the next whole wall-clock second.
 * That runnable advances the time and starts a one-second CountDownTimer whose finish advances
 * again and restarts it. Each advance takes the new time from the optional data provider, or else
 * the system clock, flips only the fields that changed, and copies the time into the shared
 * currentTime. stop() cancels both the timer and the pending runnable.
 */
package com.draririx.modernflipclock.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.draririx.libs.entity.HoursMinutes;
import com.draririx.libs.util.ClockUtils;
import com.draririx.libs.util.Utils;
import com.draririx.modernflipclock.base.ifc.GenericBaseClockFieldCustomViewIfc;
import com.draririx.modernflipclock.base.util.OnSimpleTapTouchListener;
import com.nineoldandroids.view.ViewHelper;

public abstract class GenericClockBaseView extends FrameLayout {

    /**
     * Created in initViews and restarted both by refreshRunnable and by its own onFinish, so it
     * repeats until stop() cancels it.
     */
    CountDownTimer tickTimer;
    GenericBaseClockFieldCustomViewIfc hoursView, minutesView, secondsView;
    /**
     * The time shown on screen, changed in place by setNewTimeState and never replaced; each
     * advance compares the new time against it.
     */
    private HoursMinutes currentTime = new HoursMinutes();
    // Handler that schedules the first refresh of the time on view
    private Handler handler = new Handler();
    // Runnable to refresh the time on view
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable fires on a second boundary, so cancelling and restarting here lines the
            // timer's one-second period up with that boundary; cancelling first stops a countdown
            // that is already running from also firing.
            advanceTime();
            // reset ticktimer
            tickTimer.cancel();
            tickTimer.start();
        }

    };

    // Custom Data Provider
    private GenericClockCustomDataProvider customDataProvider;
    private OnGenericClockRefreshListener refreshListener;
    private OnDispatchTouchEventListener dispatchTouchListener;

    public GenericClockBaseView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Matches the field by identity, so any other view gives 0.
     */
    private int getFieldValue(GenericBaseClockFieldCustomViewIfc field,
                              HoursMinutes hoursMinutes) {
        if (field == hoursView) {
            return hoursMinutes.hours;
        } else if (field == minutesView) {
            return hoursMinutes.minutes;
        } else if (field == secondsView) {
            return hoursMinutes.seconds;
        } else {
            return 0;
        }
    }

    /**
     * The main axis is the width in landscape and the height in portrait, split 24+3+24+2+8 = 61
     * parts. For a portrait content area of 600x1220 this gives hours 480, gap 60, minutes 480,
     * gap 40, seconds 160, with no scaling because 480 fits in 600.
     */
    private void layoutFields(int parentWidth, int parentHeight) {
        boolean isLandscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        float actualWidth = (float) (parentWidth - getPaddingLeft() - getPaddingRight());
        float actualHeight = (float) (parentHeight - getPaddingTop() - getPaddingBottom());
        float baseBlock = isLandscape ? actualWidth : actualHeight;
        float transverseBlock = isLandscape ? actualHeight : actualWidth;
        float hoursWidth = (baseBlock * 24) / 61;
        float blankWidth = (baseBlock * 3) / 61;
        float minutesWidth = (baseBlock * 24) / 61;
        float blankWidth2 = (baseBlock * 2) / 61;
        float secondsWidth = (baseBlock * 8) / 61;
        // A square that is wider than the cross axis shrinks every size by the same ratio. For a
        // landscape area of 1220x400 the ratio is 400/480, so hours becomes 400, minutes 400,
        // seconds about 133 and the gaps 50 and about 33.
        if (hoursWidth > transverseBlock) {
            float scaleRatio = transverseBlock / hoursWidth;
            hoursWidth *= scaleRatio;
            blankWidth *= scaleRatio;
            minutesWidth *= scaleRatio;
            blankWidth2 *= scaleRatio;
            secondsWidth *= scaleRatio;
        }
        // Centers the whole strip along the main axis; in the landscape example this is
        // (1220-1017)/2, about 102.
        float precedingBlock = (baseBlock - ((((hoursWidth + blankWidth) + minutesWidth) + blankWidth2) + secondsWidth))
                / 2.0f;
        // Centers the hours square on the cross axis, and the minutes square too because it is the
        // same size.
        float transverseMisc = ((transverseBlock - hoursWidth) / 2.0f);
        LayoutParams layoutParams = (LayoutParams) hoursView.getLayoutParams();
        layoutParams.width = (int) hoursWidth;
        layoutParams.height = (int) hoursWidth;
        if (isLandscape) {
            layoutParams.topMargin = (int) transverseMisc;
            layoutParams.leftMargin = (int) precedingBlock;
            layoutParams.rightMargin = (int) blankWidth;
        } else {
            layoutParams.leftMargin = (int) transverseMisc;
            layoutParams.topMargin = (int) precedingBlock;
            layoutParams.bottomMargin = (int) blankWidth;
        }
        hoursView.setLayoutParams(layoutParams);
        // With TOP|LEFT gravity the margins are absolute offsets, so the running offset moves past
        // the hours square and its gap.
        precedingBlock = blankWidth + (precedingBlock + hoursWidth);
        layoutParams = (LayoutParams) minutesView.getLayoutParams();
        layoutParams.width = (int) minutesWidth;
        layoutParams.height = (int) minutesWidth;
        if (isLandscape) {
            layoutParams.topMargin = (int) transverseMisc;
            layoutParams.leftMargin = (int) precedingBlock;
            layoutParams.rightMargin = (int) blankWidth2;
        } else {
            layoutParams.leftMargin = (int) transverseMisc;
            layoutParams.topMargin = (int) precedingBlock;
            layoutParams.bottomMargin = (int) blankWidth2;
        }
        minutesView.setLayoutParams(layoutParams);
        precedingBlock = blankWidth2 + (precedingBlock + minutesWidth);
        layoutParams = (LayoutParams) secondsView.getLayoutParams();
        layoutParams.width = (int) secondsWidth;
        layoutParams.height = (int) secondsWidth;
        if (isLandscape) {
            // The small seconds square shares the top edge of the larger squares.
            layoutParams.topMargin = (int) transverseMisc;
            layoutParams.leftMargin = (int) precedingBlock;
        } else {
            // Shifting by the difference in sizes lines the seconds square's right edge up with
            // the minutes square's right edge.
            layoutParams.leftMargin = (int) (transverseMisc + (minutesWidth - secondsWidth));
            layoutParams.topMargin = (int) precedingBlock;
        }
        secondsView.setLayoutParams(layoutParams);
    }

    /**
     * Sets the text directly, with no comparison against an earlier value.
     */
    private void updateField(GenericBaseClockFieldCustomViewIfc view) {
        view.setFieldText(getFieldValue(view, currentTime),
                getFieldText(view, currentTime));
    }

    /**
     * Only a field whose value actually changes is reconfigured. The flip is backward unless the
     * data provider turns it forward.
     */
    private void animateFieldChange(GenericBaseClockFieldCustomViewIfc view,
                                    HoursMinutes hoursMinutesFrom, HoursMinutes hoursMinutesTo) {
        int valueFrom = getFieldValue(view, hoursMinutesFrom);
        int valueTo = getFieldValue(view, hoursMinutesTo);

        if (valueFrom != valueTo) {
            // The first argument is the flip direction, which defaults to false. The second is
            // true here but false in flipField.
            view.configure(isFlipForward(false), true, valueFrom,
                    getFieldText(view, hoursMinutesFrom), valueTo,
                    getFieldText(view, hoursMinutesTo));
        }
    }

    /**
     * The from and to values are the same, so a tap replays the flip on the current value. Every
     * caller passes false for withTick.
     */
    private void flipField(GenericBaseClockFieldCustomViewIfc view,
                           boolean withTick) {
        int value = getFieldValue(view, currentTime);
        String text = getFieldText(view, currentTime);
        view.configure(withTick, false, value, text, value, text);
    }

    private boolean isFlipForward(boolean defaultForward) {
        if (customDataProvider != null) {
            return customDataProvider.isFlipForward(defaultForward);
        } else {
            return defaultForward;
        }
    }

    private String getFieldText(GenericBaseClockFieldCustomViewIfc view,
                                HoursMinutes hoursMinutes) {
        int value = getFieldValue(view, hoursMinutes);
        // Converts to 12-hour form only for the hours field, only when the system is not set to
        // 24-hour time, and only when the time is not negative.
        if (view == hoursView && !DateFormat.is24HourFormat(getContext()) && !hoursMinutes.isNegative()) {
            value = ClockUtils.to12Hour(value);
        }
        return ClockUtils.padTwoDigits(value);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setFitsSystemWindows(true);
        }
        setClipToPadding(false);
        setKeepScreenOn(true);
        // Padding
        int padding = Utils.dpToPixelsRounded(getContext(), 15);
        setPadding(padding, padding, padding, padding);
        // First initialize the views
        hoursView = createFieldView(0);
        hoursView.update();
        minutesView = createFieldView(1);
        secondsView = createFieldView(2);
        // Then add them to the view
        addView((View) hoursView, new LayoutParams(0, 0, Gravity.TOP | Gravity.LEFT));
        addView((View) minutesView,
                new LayoutParams(0, 0, Gravity.TOP | Gravity.LEFT));
        addView((View) secondsView,
                new LayoutParams(0, 0, Gravity.TOP | Gravity.LEFT));
        // Handle touches
        setTouchListeners();
        // Restarts itself every second and advances the time on finish
        tickTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                advanceTime();
                tickTimer.start();
            }
        };
    }

    /**
     * Tells the listener false before resetting the text of each field without animation.
     */
    private void refreshAllFields() {
        if (this.refreshListener != null) {
            this.refreshListener.onRefresh(false);
        }
        updateField(hoursView);
        updateField(minutesView);
        updateField(secondsView);
    }

    /**
     * Tells the listener true first. If the new time is null, nothing changes on screen.
     */
    final void advanceTime() {
        if (this.refreshListener != null) {
            this.refreshListener.onRefresh(true);
        }
        HoursMinutes newTimeState = getNewTimeState();
        if (newTimeState != null) {
            // The fields must animate before setNewTimeState overwrites currentTime. Doing it the
            // other way round would make the from and to values equal, so no field would flip.
            animateFieldChange(hoursView, currentTime, newTimeState);
            animateFieldChange(minutesView, currentTime, newTimeState);
            animateFieldChange(secondsView, currentTime, newTimeState);
            setNewTimeState(newTimeState);
        }
    }

    private void setTouchListeners() {
        hoursView.setOnTouchListener(new OnSimpleTapTouchListener(getContext()) {

            @Override
            public void onSimpleTap() {
                flipField(hoursView, false);
            }
        });
        minutesView.setOnTouchListener(new OnSimpleTapTouchListener(
                getContext()) {

            @Override
            public void onSimpleTap() {
                flipField(minutesView, false);
            }
        });
        secondsView.setOnTouchListener(new OnSimpleTapTouchListener(
                getContext()) {

            @Override
            public void onSimpleTap() {
                flipField(secondsView, false);
            }
        });
    }

    private HoursMinutes getNewTimeState() {
        if (customDataProvider != null) {
            return customDataProvider.getTime();
        } else {
            return ClockUtils.getCurrentHoursMinutes(true);
        }
    }

    /**
     * Copies into the existing object, so currentTime is never reassigned.
     */
    private void setNewTimeState(HoursMinutes hoursMinutes) {
        currentTime.reset();
        currentTime.copyFrom(hoursMinutes);
    }

    protected abstract GenericBaseClockFieldCustomViewIfc createFieldView(
            int frameItemType);

    /**
     * For example, if the clock reads ...250 ms the delay is 750 ms; at exactly ...000 ms it is a
     * full 1000 ms.
     */
    public void start() {
        setNewTimeState(getNewTimeState());
        refreshAllFields();
        // The delay runs to the next whole second of the wall clock, so it is at most one second.
        // After that, the tick timer takes over.
        handler.postDelayed(refreshRunnable, DateUtils.SECOND_IN_MILLIS
                - System.currentTimeMillis() % DateUtils.SECOND_IN_MILLIS);
    }

    public void stop() {
        // Both steps are needed, because a pending refreshRunnable would restart the timer.
        tickTimer.cancel();
        this.handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children receive the event first. When a listener is set, the event counts as handled
        // whatever the children returned.
        boolean handled = super.dispatchTouchEvent(ev);
        if (this.dispatchTouchListener != null) {
            this.dispatchTouchListener.onDispatchTouchEvent(ev);
            handled = true;
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever the mode, and sets the field layout params before
        // super.onMeasure measures the children with them.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
        layoutFields(getMeasuredWidth(), getMeasuredHeight());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setGenericClockCustomDataProvider(
            GenericClockCustomDataProvider provider) {
        this.customDataProvider = provider;
    }

    public void setOnDispatchTouchEventListener(
            OnDispatchTouchEventListener listener) {
        this.dispatchTouchListener = listener;
    }

    public void setOnGenericClockRefreshListener(
            OnGenericClockRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setSensorRotationType(int displayRotation) {
        WindowManager manager = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        int wmRotation = manager.getDefaultDisplay().getRotation();
        Log.d("setSensorRotation", displayRotation + "      -      "
                + wmRotation);
        // Display rotations are the 0-3 quarter-turn constants, so the difference times 90 gives
        // degrees. For example, 3 minus 1 gives 180, and 0 minus 3 gives -270.
        int rotation = displayRotation - wmRotation;
        rotation *= 90;
        ViewHelper.setRotation((View) hoursView, rotation);
        ViewHelper.setRotation((View) minutesView, rotation);
        ViewHelper.setRotation((View) secondsView, rotation);
    }

    /**
     * Lets a caller replace the system clock and choose the flip direction.
     */
    public interface GenericClockCustomDataProvider {

        HoursMinutes getTime();

        boolean isFlipForward(boolean defaultForward);
    }

    public interface OnDispatchTouchEventListener {

        void onDispatchTouchEvent(MotionEvent ev);
    }

    public interface OnGenericClockRefreshListener {
        /**
         * advanceTime passes true and refreshAllFields passes false.
         */
        void onRefresh(boolean sizeChanged);
    }
}
