/*
 * Lays out a talking item's periods as tiles in a two-column grid, followed by one tile for adding
 * a period. setTalkingItem must come before updateItemViews, which throws otherwise.
 * updateItemViews reuses tiles cached in itemViews, adds or removes children to match the period
 * count, rebinds every tile and moves the add tile to the end. Taps and the long-press delete menu
 * report through OnTalkingPeriodOperationsListener with a period index, or with the period count
 * for the add tile. The static helpers map talking types and end events to drawables, with a
 * tile-display icon set and a default set; the tiles here use the default one.
 */
package com.draririx.talkingclock.ui.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draririx.libs.ui.view.TwoColumnLayout;
import com.draririx.talkingclock.R;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.ui.drawable.ColorFrameDrawable;
import com.draririx.talkingclock.util.ClockUtils;
import com.draririx.talkingclock.util.ColorUtils;

import java.util.ArrayList;

public class TalkingPeriodsFlowLayout extends TwoColumnLayout {

    /**
     * Positions are period indexes, and the add tile reports the period count, one past the last
     * index. onPeriodDeleted comes only from the long-press menu, which exists only when there are
     * two or more periods.
     */
    public interface OnTalkingPeriodOperationsListener {
        void onPeriodClicked(View view, int position);

        void onPeriodDeleted(int position);
    }

    /**
     * May be null; every callback checks it before use.
     */
    OnTalkingPeriodOperationsListener operationsListener;

    /**
     * Cache of inflated period tiles by index. Tiles removed from the layout stay here and are
     * added back when the period count grows again.
     */
    private ArrayList<View> itemViews;

    private View addItemView;

    private TalkingItem talkingItem;
    /**
     * Set by setTalkingItem and null until then, which updateItemViews rejects.
     */
    ArrayList<TalkingPeriod> talkingPeriods;

    public TalkingPeriodsFlowLayout(Context context) {
        super(context);
        initItemList();
    }

    public TalkingPeriodsFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initItemList();
    }

    public TalkingPeriodsFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initItemList();
    }

    public static int getEndEventIcon(TalkingPeriod.EndEvent endEvent) {
        // Tile icon set. A null endEvent makes the switch throw NullPointerException. TTS returns
        // 0, which Android treats as no drawable, and any value not listed falls through to the
        // no-final icon.
        switch (endEvent) {
            case TTS:
                return 0;
            case ALARM:
                return R.drawable.ic_alarm_final_g_w;
            case CUSTOM:
                return R.drawable.ic_own_rec_final_g_w;
        }
        return R.drawable.ic_no_final_g_w;
    }

    /**
     * Always passes noIconForNothing as false.
     */
    public static int getEndEventIconChoice(TalkingPeriod.EndEvent endEvent,
            boolean isTileDisplay) {
        return getEndEventIconResource(endEvent, isTileDisplay, false);
    }

    /**
     * Tile mode ignores noIconForNothing. Elsewhere, TTS always gives 0, and noIconForNothing only
     * affects values other than TTS, ALARM and CUSTOM. For those, true keeps 0 instead of
     * ic_no_final.
     */
    public static int getEndEventIconResource(TalkingPeriod.EndEvent endEvent,
            boolean isTileDisplay, boolean noIconForNothing) {
        int endEventDrawable = 0;
        if (isTileDisplay) {
            endEventDrawable = getEndEventIcon(endEvent);
        } else {
            switch (endEvent) {
                case TTS:
                    break;
                case ALARM:
                    endEventDrawable = R.drawable.ic_alarm_final;
                    break;
                case CUSTOM:
                    endEventDrawable = R.drawable.ic_own_rec_final;
                    break;
                default:
                    if (!noIconForNothing) {
                        endEventDrawable = R.drawable.ic_no_final;
                    }
                    break;
            }
        }
        return endEventDrawable;
    }

    public static int getTalkingTypeIcon(TalkingPeriod.TalkingType talkingType) {
        // Tile icon set; any type other than CUSTOM, TIMER and STOPWATCH gets the current-time
        // icon, and a null type throws NullPointerException.
        switch (talkingType) {
            case CUSTOM:
                return R.drawable.ic_own_rec_g_w;
            case TIMER:
                return R.drawable.ic_time_left_g_w;
            case STOPWATCH:
                return R.drawable.ic_time_elapsed_g_w;
        }
        return R.drawable.ic_current_time_g_w;
    }

    public static int getTalkingTypeIconResource(TalkingPeriod.TalkingType talkingType,
            boolean isTileDisplay) {
        int talkingTypeDrawable;
        if (isTileDisplay) {
            talkingTypeDrawable = getTalkingTypeIcon(talkingType);
        } else {
            // Default set: same mapping as getTalkingTypeIcon, but with the plain drawables
            // instead of the tile ones.
            switch (talkingType) {
                case CUSTOM:
                    talkingTypeDrawable = R.drawable.ic_own_rec;
                    break;
                case TIMER:
                    talkingTypeDrawable = R.drawable.ic_time_left;
                    break;
                case STOPWATCH:
                    talkingTypeDrawable = R.drawable.ic_time_elapsed;
                    break;
                default:
                    talkingTypeDrawable = R.drawable.ic_current_time;
                    break;
            }
        }
        return talkingTypeDrawable;
    }

    private View getItemView(int index) {
        // For an index at or past the end, inflates tiles until the list holds index + 1 entries
        // and returns the last one, which then sits at index. Example: with 2 cached tiles, index
        // 4 inflates tiles for 2, 3 and 4 and returns the one at 4.
        if (index < 0 || index >= itemViews.size() || itemViews.get(index) == null) {
            for (int i = itemViews.size(); i <= index; i++) {
                itemViews.add(createItemView());
            }
            return itemViews.get(itemViews.size() - 1);
        } else {
            return itemViews.get(index);
        }
    }

    private void resetItemView(View view, int position) {
        // Only recolors, using the color ColorUtils gives for no period; position is unused.
        // updateItemViews applies this to the add tile.
        applyPeriodColor(view, null);
    }

    /**
     * Binds a talking period to the given item view.
     */
    private void bindItemView(final View view, final int position,
            TalkingPeriod talkingPeriod, boolean hasMoreThan1Item) {
        applyPeriodColor(view, talkingPeriod);

        TextView startTimeLabel = (TextView) view.findViewById(R.id.startTimeLabel);
        TextView endTimeLabel = (TextView) view.findViewById(R.id.endTimeLabel);
        TextView startTimeView = (TextView) view.findViewById(R.id.startTimeView);
        TextView endTimeView = (TextView) view.findViewById(R.id.endTimeView);
        ImageView delayAfterStartView = (ImageView) view.findViewById(R.id.delayAfterStartView);
        TextView frequencyView = (TextView) view.findViewById(R.id.frequencyView);

        // Manual items show relative offset and duration. Others show absolute start and stop
        // clock times.
        if (talkingItem.isManual()) {
            // The first tile never shows the delay icon; later tiles pick one of two icons from
            // isOffsetFromStart.
            if (position == 0) {
                delayAfterStartView.setVisibility(GONE);
            } else {
                delayAfterStartView.setImageResource(talkingPeriod.isOffsetFromStart()
                        ? R.drawable.ic_start_delay_current : R.drawable.ic_start_delay_last);
                delayAfterStartView.setVisibility(VISIBLE);
            }

            startTimeLabel.setText(R.string.add_talking_period_offset);
            endTimeLabel.setText(R.string.add_talking_period_duration);

            startTimeView.setText(ClockUtils.formatDuration(getContext(),
                    talkingPeriod.getOffset(), true, false));
            endTimeView.setText(ClockUtils.formatDuration(getContext(),
                    talkingPeriod.getDuration(), true, false));
        } else {
            delayAfterStartView.setVisibility(GONE);

            startTimeLabel.setText(R.string.add_talking_period_start);
            endTimeLabel.setText(R.string.add_talking_period_end);

            startTimeView.setText(ClockUtils.formatClockTime(getContext(),
                    talkingPeriod.getStartTime()));
            endTimeView.setText(ClockUtils.formatClockTime(getContext(),
                    talkingPeriod.getStopTime()));
        }
        // Times take the same period color as the tile frame set by applyPeriodColor.
        int periodColor = ColorUtils.getPeriodColor(getContext(), talkingItem, talkingPeriod);
        startTimeView.setTextColor(periodColor);
        endTimeView.setTextColor(periodColor);

        frequencyView.setText(ClockUtils.formatDurationSpan(getContext(),
                talkingPeriod.getInterval()));
        // Type icon on the left and end event icon on the right, both from the default set; an end
        // icon of 0 leaves the right side empty.
        frequencyView
                .setCompoundDrawablesWithIntrinsicBounds(
                        getTalkingTypeIconResource(talkingPeriod.getType(), false),
                        0,
                        getEndEventIconChoice(talkingPeriod.getEndEvent(), false),
                        0);

        // position is captured at bind time. updateItemViews rebinds every remaining tile on each
        // call, replacing these listeners, so positions stay in step after removals.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationsListener != null) {
                    operationsListener.onPeriodClicked(view, position);
                }
            }
        });
        // With a single period no long-click handler is set, so the only period cannot be deleted
        // from here.
        view.setOnLongClickListener(hasMoreThan1Item ? new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setItems(R.array.talking_periods_flow_item_actions,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // Index 0 is the first entry of
                                    // talking_periods_flow_item_actions; any other entry does
                                    // nothing.
                                    case 0:
                                        // Delete this item
                                        if (operationsListener != null) {
                                            operationsListener.onPeriodDeleted(position);
                                        }
                                        break;
                                }
                            }
                        });
                builder.setTitle(null);
                builder.show();
                return true;
            }
        } : null);
    }

    @SuppressWarnings("deprecation")
    private void applyPeriodColor(View view, TalkingPeriod talkingPeriod) {
        int periodColor = ColorUtils.getPeriodColor(getContext(), talkingItem, talkingPeriod);
        Drawable bgDrawable = view.getBackground();
        // Recolors an existing frame drawable instead of allocating a new one on every bind.
        if (bgDrawable instanceof ColorFrameDrawable) {
            ((ColorFrameDrawable) bgDrawable).setFrameColor(getContext(), periodColor);
        } else {
            view.setBackgroundDrawable(new ColorFrameDrawable(getContext(), periodColor));
        }

        View colorBar = view.findViewById(R.id.colorBar);
        // The null check lets layouts without a colorBar go through the same method.
        if (colorBar != null) {
            colorBar.setBackgroundColor(periodColor);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initItemList() {
        itemViews = new ArrayList<View>();
    }

    private View createItemView() {
        // With attachToRoot false the tile comes back unattached but with layout params from this
        // parent; updateItemViews adds it at its index.
        return LayoutInflater.from(getContext()).inflate(R.layout.talking_period_grid_item, this,
                false);
    }

    private View createAddItemView() {
        final View view = LayoutInflater.from(getContext()).inflate(
                R.layout.talking_period_grid_item_new, this, false);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationsListener != null) {
                    // Reads talkingPeriods at click time, so the position is the period count at
                    // the moment of the tap.
                    operationsListener.onPeriodClicked(view, talkingPeriods.size());
                }
            }
        });
        return view;
    }

    /**
     * Parse all the items, and display
     */
    public void updateItemViews() {
        if (talkingPeriods == null) {
            throw new IllegalStateException(
                    "You need to setup the setTalkingItem at first");
        }
        // Long-press delete is enabled on the tiles only when at least two periods exist.
        boolean hasMoreThan1Item = talkingPeriods.size() > 1;

        // Child views without the trailing add item view
        int childViewCount = getChildCount() - 1;
        // On the first call the add tile is not yet a child, so childViewCount is -1 and every
        // period tile gets added. Example: 3 periods against 2 tiles plus the add tile adds one
        // tile at index 2 and rebinds all three.
        if (childViewCount < talkingPeriods.size()) {

            for (int index = 0; index < talkingPeriods.size(); index++) {
                View itemView = getItemView(index);
                if (index >= childViewCount) {
                    addView(itemView, index);
                }
                // bind
                bindItemView(itemView, index, talkingPeriods.get(index),
                        hasMoreThan1Item);
            }

        } else {
            // Example: 3 tiles and 1 period bind index 0, then remove at index 1 twice.
            for (int index = 0; index < childViewCount; index++) {
                if (index < talkingPeriods.size()) {
                    bindItemView(getItemView(index), index,
                            talkingPeriods.get(index), hasMoreThan1Item);
                } else {
                    // Each removal shifts the later tiles down, so the first surplus tile is
                    // always at the period count.
                    removeViewAt(talkingPeriods.size());
                }
            }
        }

        resetItemView(addItemView, talkingPeriods.size());
        // Move the Add Item to the end
        removeView(addItemView);
        addView(addItemView);
    }

    public void setOnTalkingPeriodOperationsListener(
            OnTalkingPeriodOperationsListener l) {
        this.operationsListener = l;
    }

    /**
     * talkingItem must be non-null. Each call pre-inflates two more tiles; the add tile is built
     * once and kept, so a repeated call does not leave a second one among the children.
     */
    public void setTalkingItem(TalkingItem talkingItem) {
        this.talkingItem = talkingItem;
        this.talkingPeriods = talkingItem.getPeriods();

        itemViews.add(createItemView());
        itemViews.add(createItemView());

        if (addItemView == null)
            this.addItemView = createAddItemView();
    }
}
