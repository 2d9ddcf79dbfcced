/*
 * Fills a list with one row per clock item, each row showing the item's name, up to three period
 * rows, its days of the week and an on/off switch. getView reuses the recycled row or inflates one
 * with createView, then bindView fills it from the item at that position. The periods field is
 * scratch space shared by every bindView call and rebuilt each time. Flipping a switch calls
 * updateItem, which asks the edit helper to change the item and redraws the list when that helper
 * reports a change or takeFocus is set. Rows appear only after setItems has been given a list.
 */
package com.draririx.talkingclock.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.draririx.talkingclock.R;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingItemDao;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.ifc.RefreshableListIfc;
import com.draririx.talkingclock.ui.view.TalkingPeriodsFlowLayout;
import com.draririx.talkingclock.util.AudioUtils;
import com.draririx.talkingclock.util.ClockUtils;
import com.draririx.talkingclock.util.ColorUtils;
import com.draririx.talkingclock.util.PrefsUtils;
import com.draririx.talkingclock.util.TalkingItemsEditHelper;

import java.util.ArrayList;

/**
 * The adapter that populates the clocks list.
 * 
 */

public class TalkingItemsAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, formatting text and reading preferences.
     */
    private Context context;
    /**
     * Does the actual enabling and disabling for updateItem; built from the database helper, DAO
     * and list passed to the constructor.
     */
    private TalkingItemsEditHelper editHelper;
    /**
     * Null until setItems is called; until then getCount returns 0 and getItemAt returns null.
     */
    private ArrayList<TalkingItem> items;
    /**
     * Scratch list that bindView clears and refills for each row with at most three periods, so
     * its contents hold only during one bindView call.
     */
    private ArrayList<TalkingPeriod> periods = new ArrayList<TalkingPeriod>();

    /**
     * No items are loaded here; the list reference is only handed on to the edit helper.
     */
    public TalkingItemsAdapter(RefreshableListIfc list, Context context, DbHelper dbHelper, TalkingItemDao itemDao) {
        this.context = context;
        editHelper = new TalkingItemsEditHelper(context, dbHelper, itemDao, list);
    }

    /**
     * A zero offset gives the fixed no-offset string; any other value, such as 90, is formatted by
     * ClockUtils.formatDuration with both flags set.
     */
    public static CharSequence formatOffset(Context context, int offset) {
        if (offset == 0) {
            return context.getString(R.string.talking_items_list_no_offset);
        } else {
            return ClockUtils.formatDuration(context, offset, true, true);
        }
    }

    protected View createView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.talking_items_list_fragment_list_item, null);
        // The switch is kept out of focus so that it does not take focus away from the list row
        // itself.
        CompoundButton switchWidget = (CompoundButton) v.findViewById(R.id.switchView);
        switchWidget.setFocusable(false);
        switchWidget.setFocusableInTouchMode(false);
        return v;
    }

    /**
     * Once items is set, a position outside its range throws IndexOutOfBoundsException.
     */
    public TalkingItem getItemAt(int position) {
        return items != null ? items.get(position) : null;
    }

    protected void bindView(View view, final TalkingItem item, int position) {
        TextView label = (TextView) view.findViewById(R.id.textView1);
        TextView days = (TextView) view.findViewById(R.id.daysOfWeekView);
        ViewGroup periodsLayout = (ViewGroup) view.findViewById(R.id.tableLayout);
        CompoundButton onOffWidget = (CompoundButton) view.findViewById(R.id.switchView);

        // Render active state.
        final boolean hasActivePeriod = item.hasActivePeriod();

        // Render label
        label.setText(item.getName());

        // Render periods.
        // Hide all period rows; the used ones are shown again below.
        for (int i = 0; i < periodsLayout.getChildCount(); i++) {
            periodsLayout.getChildAt(i).setVisibility(View.GONE);
        }
        // The rows shown are the first, the second, and then either the third or, when there are
        // more than three, the last period. With five periods indices 0, 1 and 4 are shown; with
        // three, 0, 1 and 2; with one, only 0.
        final int rowCount = item.getPeriods().size();
        periods.clear();
        if (rowCount >= 1) {
            periods.add(item.getPeriods().get(0));
        }
        if (rowCount >= 2) {
            periods.add(item.getPeriods().get(1));
        }
        if (rowCount > 3) {
            periods.add(item.getPeriods().get(item.getPeriods().size() - 1));
        } else if (rowCount >= 3) {
            periods.add(item.getPeriods().get(2));
        }
        // With the master switch off, the rows are colored as inactive even when the item has an
        // active period.
        final boolean noActivePeriod = !hasActivePeriod || !PrefsUtils.isMasterSwitchOn(context);

        for (int i = 0; i < periods.size(); i++) {
            // inflate a new row when there is no existing one to reuse
            if (i >= periodsLayout.getChildCount()) {
                // Attaching to periodsLayout appends the new row, so getChildAt(i) below finds it;
                // rows are never removed, and unused ones stay hidden.
                LayoutInflater.from(context).inflate(R.layout.talking_items_list_fragment_list_period_row,
                        periodsLayout, true);
            }
            View periodView = periodsLayout.getChildAt(i);
            periodView.setVisibility(View.VISIBLE);

            ImageView expand = (ImageView) periodView.findViewById(R.id.threeDotsView);
            periodView.findViewById(R.id.autoViewsContainer);
            TextView startEndField = (TextView) periodView.findViewById(R.id.startEndView);
            TextView frequencyField = (TextView) periodView.findViewById(R.id.frequencyView);
            View manualContainer = periodView.findViewById(R.id.manualViewsContainer);
            TextView offsetField = (TextView) periodView.findViewById(R.id.offsetView);
            TextView durationField = (TextView) periodView.findViewById(R.id.durationView);

            final TalkingPeriod talkingPeriod = this.periods.get(i);

            // A manual item shows the offset and duration container. Its start and stop times
            // are blanked until it has an active period.
            if (item.isManual()) { // manual
                // manual labels
                if (hasActivePeriod) {
                    // Only a manual item with an active period shows real start and stop times.
                    startEndField.setText(ClockUtils.formatClockTime(context, talkingPeriod.getStartTime()));
                    startEndField.append(" - ");
                    startEndField.append(ClockUtils.formatClockTime(context, talkingPeriod.getStopTime()));
                } else {
                    startEndField.setText("__:__ - __:__");
                }
                // Offset and duration are shown only for manual items, whose container is made
                // visible here.
                offsetField.setText(formatOffset(context, talkingPeriod.getOffset()));
                durationField.setText(ClockUtils.formatDuration(context, talkingPeriod.getDuration(), true, true));
                manualContainer.setVisibility(View.VISIBLE);
            } else { // auto
                startEndField.setText(ClockUtils.formatClockTime(context, talkingPeriod.getStartTime()));
                startEndField.append(" - ");
                startEndField.append(ClockUtils.formatClockTime(context, talkingPeriod.getStopTime()));
                manualContainer.setVisibility(View.GONE);
            }
            frequencyField.setText(ClockUtils.formatDurationText(context, talkingPeriod.getInterval()));
            frequencyField.setCompoundDrawablesWithIntrinsicBounds(TalkingPeriodsFlowLayout.getTalkingTypeIconResource(
                    talkingPeriod.getType(), false), 0, TalkingPeriodsFlowLayout.getEndEventIconChoice(talkingPeriod.getEndEvent(),
                    false), 0);
            frequencyField.requestLayout();

            // The three-dots mark goes only on the third row when more than three periods exist,
            // since that row then holds the last period in place of the hidden middle ones; with
            // five periods, row 2 shows period 4 with the mark.
            final boolean hasExpand = (i == 2 && rowCount > 3);
            expand.setVisibility(hasExpand ? View.VISIBLE : View.GONE);
            // The image is cleared when hidden because a recycled row may still carry it.
            expand.setImageResource(hasExpand ? R.drawable.ic_three_dots : 0);
            periodView.setBackgroundColor(ColorUtils.getPeriodColor(context, item, talkingPeriod, noActivePeriod));
        }
        // Reset first because the view is recycled. Days are shown only for items that are not
        // manual and have non-empty text.
        days.setVisibility(View.GONE);
        if (!item.isManual()) {
            // Days are described only for items that are not manual.
            String daysString = item.getDaysOfWeek().describe(context, false);
            if (!TextUtils.isEmpty(daysString)) {
                days.setText(daysString);
                days.setVisibility(View.VISIBLE);
            }
        }

        // Render on/off switch
        // Must remove listener before changing check state.
        onOffWidget.setOnCheckedChangeListener(null);
        // The switch reflects hasActivePeriod.
        onOffWidget.setChecked(hasActivePeriod);
        // A new listener is set on each bind so a recycled row toggles the item it now shows and
        // not an earlier one.
        onOffWidget.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Passing takeFocus as true forces a redraw even when the helper reports no
                // change, so the switch is rebound to the item's real state.
                updateItem(item, isChecked, true);
            }
        });

        // The whole row is disabled while the master switch is off.
        view.setEnabled(PrefsUtils.isMasterSwitchOn(context));
    }

    /**
     * The muted-audio warning is shown only when enabling; the list redraws when the helper
     * returns true or takeFocus is set.
     */
    public void updateItem(TalkingItem item, boolean enabled, boolean takeFocus) {
        if (enabled) {
            AudioUtils.showMutedWarningIfNeeded(context);
        }
        if (editHelper.setItemEnabled(item, enabled, null, null) || takeFocus) {
            notifyDataSetChanged();
        }
    }

    /**
     * The given list is kept by reference, not copied, and the list is redrawn at once.
     */
    public void setItems(ArrayList<TalkingItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable after setItems replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound in place; only a missing one is inflated.
        View view = convertView == null ? createView(context) : convertView;
        bindView(view, getItemAt(position), position);
        return view;
    }
}
