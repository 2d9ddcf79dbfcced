/*
 * Shows one talking item's current period in a bar with its start–end time, label, frequency and
 * next spoken time, and dims the bar when the period is inactive. Callers either pass an item to
 * setTalkingItem, or store an id with setTalkingItemId and then call reloadTalkingItem. Each of
 * these, and each time query, recomputes sectionItem for the current moment through
 * ActiveItemsListFragment.updateSectionItem and then redraws. When the item has no period left, a
 * dialog that can't be cancelled offers two choices: stay, which clears the item and hides the
 * bar, or leave, which finishes the hosting Activity. adjustForTimer reverses a direction flag
 * while a timer period is running and not pending.
 */
package com.draririx.talkingclock.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draririx.libs.entity.HoursMinutes;
import com.draririx.libs.util.CheatSheet;
import com.draririx.libs.util.SpannableUtils;
import com.draririx.libs.util.typeface.RobotoBoldTypeface;
import com.draririx.talkingclock.R;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingItemDao;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod.TalkingType;
import com.draririx.talkingclock.receiver.MyTalkingReceiver;
import com.draririx.talkingclock.ui.adapter.ActiveTalkingItemsAdapter;
import com.draririx.talkingclock.ui.fragment.ActiveItemsListFragment;
import com.draririx.talkingclock.util.ClockUtils;
import com.draririx.talkingclock.util.ColorUtils;
import com.draririx.talkingclock.util.PrefsUtils;
import com.nineoldandroids.view.ViewHelper;

public class ShowClockTalkingPeriodBar extends FrameLayout {

    private View backView;
    private View innerWrapper;
    private TextView startEndView;
    private TextView labelView;
    private TextView frequencyView;
    private TextView nextSpokenView;

    /**
     * Single holder reused by every method here. setTalkingItem fills talkingItem, and
     * updateSectionItem fills talkingPeriod and isPending for a given time. refreshDisplay,
     * adjustForTimer and the time query then read them.
     */
    private ActiveItemsListFragment.SectionItem sectionItem = new ActiveItemsListFragment.SectionItem();

    /**
     * -1 means no id is set; reloadTalkingItem does nothing until setTalkingItemId stores a value
     * of zero or more.
     */
    private long talkingItemId = -1;

    public ShowClockTalkingPeriodBar(Context context) {
        super(context);
        initViews();
    }

    public ShowClockTalkingPeriodBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Attaching the layout to this view makes its views children of the bar, which the
        // findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.show_clock_talking_period_bar, this, true);
        backView = findViewById(R.id.backImageView);
        innerWrapper = findViewById(R.id.innerWrapper);
        startEndView = (TextView) findViewById(R.id.startEndView);
        labelView = (TextView) findViewById(R.id.labeliew);
        frequencyView = (TextView) findViewById(R.id.frequencyView);
        nextSpokenView = (TextView) findViewById(R.id.nextSpokenView);
        CheatSheet.attachCheatSheet(backView);
    }

    public void reloadTalkingItem() {
        if (talkingItemId >= 0) {
            TalkingItemDao talkingItemDao = new TalkingItemDao();
            // Reads the row again from the database, so whatever findById returns replaces the
            // held item; a null result hides the bar through setTalkingItem.
            setTalkingItem(talkingItemDao.findById(DbHelper.getInstance(getContext()), talkingItemId));
        }
    }

    private void refreshDisplay() {
        if (sectionItem.talkingItem == null) {
            setVisibility(GONE);
        } else {
            boolean isMasterOn = PrefsUtils.isMasterSwitchOn(getContext());
            // Active only when there is a period and the master switch is on. With the master
            // switch off, isActive is always false.
            boolean isActive = sectionItem.talkingPeriod != null && isMasterOn && sectionItem.talkingPeriod.isEnabledInBackground();
            ActiveTalkingItemsAdapter.bindSectionItem(getContext(), labelView, frequencyView, nextSpokenView,
                    sectionItem, false, isMasterOn, !sectionItem.talkingItem.isQuickClock(), isActive);

            // A null period after updateSectionItem is treated by the else branch as finished, and
            // the branch offers the finished dialog.
            if (sectionItem.talkingPeriod != null) {
                startEndView.setText(ClockUtils.formatClockTime(getContext(), sectionItem.talkingPeriod.getStartTime()));
                startEndView.append(" - ");
                if (sectionItem.talkingItem.isQuickClock()) {
                    // The quick clock has no end, so the end time is a bold infinity sign instead of
                    // the stop time.
                    startEndView.append(SpannableUtils.formatStyled("%1$s", "\u221e", new RobotoBoldTypeface()));
                } else {
                    startEndView.append(ClockUtils.formatClockTime(getContext(), sectionItem.talkingPeriod.getStopTime()));
                }
                // The quick clock draws its times in white instead of the period color.
                int periodColor = sectionItem.talkingItem.isQuickClock() ? Color.WHITE
                        : ColorUtils.getPeriodColor(getContext(), sectionItem.talkingItem, sectionItem.talkingPeriod);
                startEndView.setTextColor(periodColor);
                startEndView.setVisibility(VISIBLE);

                // Inactive periods are drawn at 35% opacity, active ones at full opacity.
                ViewHelper.setAlpha(innerWrapper, isActive ? 1f : .35f);
            } else {
                startEndView.setText("");
                startEndView.setVisibility(INVISIBLE);

                ViewHelper.setAlpha(innerWrapper, .35f);

                // Show finished dialog
                if ((alertDialog == null || !alertDialog.isShowing()) && !((Activity) getContext()).isFinishing()) {
                    showFinishedDialog();
                }
            }
        }
    }

    /**
     * Kept so the guard in refreshDisplay can see an open dialog; both buttons null it before
     * acting, so a later refresh can show a new one.
     */
    AlertDialog alertDialog;

    private void showFinishedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick stay or
        // leave.
        builder.setCancelable(false);
        builder.setTitle(R.string.show_clock_talking_item_finished_title);
        builder.setMessage(R.string.show_clock_talking_item_finished_text);

        builder.setNegativeButton(R.string.show_clock_talking_item_finished_stay,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stay
                        alertDialog = null;
                        // Clearing the item makes refreshDisplay hide the bar, and later time
                        // queries skip the section update.
                        setTalkingItem(null);
                    }
                });
        builder.setPositiveButton(R.string.show_clock_talking_item_finished_leave,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog = null;
                        ((Activity) getContext()).finish();
                    }
                });

        alertDialog = builder.create();
        alertDialog.show();
    }

    public boolean adjustForTimer(boolean forward) {
        boolean isRunningTimer = sectionItem.talkingPeriod != null &&
                sectionItem.talkingPeriod.getType() == TalkingType.TIMER && !sectionItem.isPending;
        // Reverses the flag only for a running timer: true gives false and false gives true. A
        // pending timer, any other type, or no period returns forward unchanged.
        return isRunningTimer ? !forward : forward;
    }

    public HoursMinutes getDisplayedTimeAccordingToPeriodTalkingType() {
        if (sectionItem.talkingItem != null) {
            // Recomputes the period for now and redraws before answering, so each call also keeps
            // the bar current and may open the finished dialog.
            ActiveItemsListFragment.updateSectionItem(sectionItem, System.currentTimeMillis());
            refreshDisplay();
        }
        // Wall clock time when there is no period or it is pending; otherwise the period's own
        // display time from MyTalkingReceiver.
        return (sectionItem.talkingPeriod == null || sectionItem.isPending)
                ? ClockUtils.getCurrentTime() : MyTalkingReceiver.computeDisplayTime(sectionItem.talkingPeriod,
                false);
    }

    public void setOnBackListener(OnClickListener l) {
        backView.setOnClickListener(l);
    }

    public void setTalkingItem(TalkingItem talkingItem) {
        sectionItem.talkingItem = talkingItem;
        // Only a non-null item needs its period recomputed; refreshDisplay hides the bar for null.
        if (talkingItem != null) {
            ActiveItemsListFragment.updateSectionItem(sectionItem, System.currentTimeMillis());
        }
        refreshDisplay();
    }

    public void setTalkingItemId(long talkingItemId) {
        // Stores the id only; call reloadTalkingItem to load and show the item.
        this.talkingItemId = talkingItemId;
    }
}
