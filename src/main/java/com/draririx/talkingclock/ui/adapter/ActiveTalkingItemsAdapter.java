package com.draririx.talkingclock.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.draririx.libs.section.Section;
import com.draririx.libs.section.SectionAdapter;
import com.draririx.talkingclock.R;
import com.draririx.talkingclock.ui.fragment.ActiveItemsListFragment.SectionItem;
import com.draririx.talkingclock.ui.view.TalkingPeriodsFlowLayout;
import com.draririx.talkingclock.util.ClockUtils;
import com.draririx.talkingclock.util.ColorUtils;

/**
 * The adapter that populates the active items list (
 * {@link com.draririx.talkingclock.ui.fragment.ActiveItemsListFragment}).
 * 
 */
public class ActiveTalkingItemsAdapter extends SectionAdapter<String, SectionItem, Void> {
    /**
     * Rows here are not clickable; the list only displays the active items.
     */
    public ActiveTalkingItemsAdapter(Context context) {
        super(context);
        this.setClickDisabled(true);
    }

    /**
     * Shared binder for one active-item row. When the entry has no period, the frequency stays
     * INVISIBLE so it keeps its space, while the next-spoken line is collapsed with GONE.
     */
    public static void bindSectionItem(Context context, TextView labelField, TextView frequencyField, TextView nextSpokenField,
            SectionItem sectionItem, boolean isSmallScreen, boolean showFrequency, boolean showEndEventIcon, boolean showNextSpoken) {
        String name = sectionItem.talkingItem.getName();
        if (TextUtils.isEmpty(name)) {
            // An unnamed item falls back to a default label built from its id.
            name = context.getString(R.string.talking_items_list_fragment_label_default, sectionItem.talkingItem.getId());
        }
        labelField.setText(name);
        // The quick clock's label is always white; otherwise it takes the period color.
        labelField.setTextColor(sectionItem.talkingItem.isQuickClock() ? Color.WHITE : ColorUtils.getPeriodColor(context, sectionItem.talkingItem,
                sectionItem.talkingPeriod));

        if (sectionItem.talkingPeriod != null) {
            // The frequency text is hidden unless requested, and for a quick clock whose period is not
            // enabled in the background.
            boolean hideFrequency = !showFrequency || sectionItem.talkingItem.isQuickClock() && !sectionItem.talkingPeriod.isEnabledInBackground();
            frequencyField.setText(hideFrequency ? null : ClockUtils.formatDurationText(context, sectionItem.talkingPeriod.getInterval()));
            // The space separates the frequency text from the end-event icon, which is set under
            // the same flag below.
            if (!hideFrequency && showEndEventIcon) {
                frequencyField.append(" ");
            }
            // The start icon is the quick-clock icon only for the quick clock on a large screen;
            // otherwise it shows the period type. The end-event icon is added only when
            // showEndEventIcon is true.
            frequencyField.setCompoundDrawablesWithIntrinsicBounds(
                    sectionItem.talkingItem.isQuickClock() && !isSmallScreen ? R.drawable.ic_quick_clock
                            : TalkingPeriodsFlowLayout.getTalkingTypeIconResource(sectionItem.talkingPeriod.getType(), isSmallScreen),
                    0, showEndEventIcon ? TalkingPeriodsFlowLayout.getEndEventIconChoice(sectionItem.talkingPeriod.getEndEvent(),
                            isSmallScreen) : 0, 0);
            // An alarm in progress shows the in-progress text and no countdown.
            if (sectionItem.talkingPeriod.isAlarmInProgress()) {
                nextSpokenField.setText(R.string.active_items_list_fragment_alarm_in_progress);
            } else {
                nextSpokenField
                        .setText(sectionItem.isAlarm ? R.string.active_items_list_fragment_alarm_in
                                : R.string.active_items_list_fragment_next_talk_in);
                nextSpokenField.append(ClockUtils.formatSeconds(context, sectionItem.seconds));
            }
            frequencyField.setVisibility(View.VISIBLE);

            nextSpokenField.setVisibility(showNextSpoken ? View.VISIBLE : View.GONE);
        } else {
            frequencyField.setVisibility(View.INVISIBLE);
            nextSpokenField.setVisibility(View.GONE);
        }
    }

    @Override
    protected View createItemView(Context context) {
        // With a null parent, the root's layout params in the XML are ignored.
        return (LayoutInflater.from(getContext()).inflate(R.layout.active_items_list_fragment_list_item, null));
    }

    @Override
    protected void bindItem(View view, SectionItem item, int position, Section<String, SectionItem, Void> section, int sectionPosition) {
        TextView labelField = (TextView) view.findViewById(R.id.labeliew);
        TextView frequencyField = (TextView) view.findViewById(R.id.frequencyView);
        TextView nextSpokenField = (TextView) view.findViewById(R.id.nextSpokenView);
        // With showFrequency false, hideFrequency is always true, so this list never shows frequency
        // text, only the icons.
        ActiveTalkingItemsAdapter.bindSectionItem(getContext(), labelField, frequencyField, nextSpokenField, item, true, false,
                false, true);
    }

    @Override
    public void bindText(View view, String item, int position) {
        ((TextView) view).setText(item);
    }

    @Override
    public void bindSectionHeader(View view, Void item, int position) {
    }

    @Override
    public View createFooterView(Context context) {
        return null;
    }

    @Override
    public void onItemChanged(SectionItem item, int itemPosition, int sectionPosition) {
    }

    @Override
    public View createHeaderView(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.section_list_header_holo, null);
        // A clickable header consumes its own touches.
        view.setClickable(true);
        view.setFocusableInTouchMode(true);
        return view;
    }
}
