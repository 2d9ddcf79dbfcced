package com.draririx.talkingclock.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.draririx.libs.section.Section;
import com.draririx.talkingclock.R;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingItemDao;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.ifc.RefreshableListIfc;
import com.draririx.talkingclock.receiver.MyRefreshListBroadcastReceiver;
import com.draririx.talkingclock.ui.activity.ShowClockActivity;
import com.draririx.talkingclock.ui.adapter.ActiveTalkingItemsAdapter;
import com.draririx.talkingclock.ui.fragment.generic.TalkingItemsListFragment;
import com.draririx.talkingclock.util.MyAlarmManager;
import com.draririx.talkingclock.util.PrefsUtils;

import java.util.ArrayList;

/**
 * The sliding menu's list of the active items, manual ones first, each with its next talk or
 * alarm. Tapping one opens its clock screen.
 */
public class ActiveItemsListFragment extends SherlockListFragment implements RefreshableListIfc {

    /**
     * One row: the item, its current or next period (null when none is left) and the seconds until
     * the next talk, or until the end alarm when isAlarm is set.
     */
    public static class SectionItem {
        public TalkingItem talkingItem;
        public TalkingPeriod talkingPeriod;
        public boolean isAlarm;
        public boolean isPending;
        public int seconds;
    }

    private ActiveTalkingItemsAdapter adapter;
    private final MyRefreshListBroadcastReceiver refreshReceiver = new MyRefreshListBroadcastReceiver(this, false);

    /**
     * Start of the period's current or next run: the time its alarms were armed for, else the
     * one computed for nowMillis.
     */
    private static long runStart(TalkingItem item, TalkingPeriod period, long nowMillis) {
        return period.getNextTime() > 0 ? period.getNextTime() : MyAlarmManager.getNextTalkMillis(item, period, nowMillis);
    }

    /**
     * Picks the active period of the item that runs at nowMillis, or else the one that starts
     * first after it.
     */
    public static void updateSectionItem(SectionItem sectionItem, long nowMillis) {
        TalkingPeriod chosen = null;
        long chosenStart = Long.MAX_VALUE;
        for (TalkingPeriod period : sectionItem.talkingItem.getPeriods()) {
            if (!period.isEnabledInBackground())
                continue;
            long start = runStart(sectionItem.talkingItem, period, nowMillis);
            long end = start + period.getDuration() * 1000L;
            if (end <= nowMillis)
                continue;
            // A running period wins over any period that is still pending.
            long key = start <= nowMillis ? Long.MIN_VALUE : start;
            if (key < chosenStart) {
                chosenStart = key;
                chosen = period;
            }
        }
        sectionItem.talkingPeriod = chosen;
        sectionItem.isAlarm = false;
        sectionItem.isPending = false;
        sectionItem.seconds = 0;
        if (chosen != null) {
            long start = runStart(sectionItem.talkingItem, chosen, nowMillis);
            long end = start + chosen.getDuration() * 1000L;
            long next;
            if (start > nowMillis) {
                sectionItem.isPending = true;
                next = start;
            } else {
                long interval = chosen.getInterval() * 1000L;
                next = start + ((nowMillis - start) / interval + 1) * interval;
            }
            if (next >= end && chosen.getEndEvent() == TalkingPeriod.EndEvent.ALARM) {
                sectionItem.isAlarm = true;
            }
            sectionItem.seconds = (int) ((Math.min(next, end) - nowMillis + 999) / 1000);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new ActiveTalkingItemsAdapter(getActivity());
        setListAdapter(adapter);
        setEmptyText(getString(R.string.active_items_list_empty));
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver,
                TalkingItemsListFragment.createRefreshFilter());
        refresh();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onPause();
    }

    @Override
    public void refresh() {
        if (adapter == null)
            return;
        ArrayList<Section<String, SectionItem, Void>> sections = new ArrayList<Section<String, SectionItem, Void>>();
        if (PrefsUtils.isMasterSwitchOn(getActivity())) {
            long now = System.currentTimeMillis();
            ArrayList<TalkingItem> items = new TalkingItemDao().findAll(DbHelper.getInstance(getActivity()), null);
            for (boolean manual : new boolean[] { true, false }) {
                Section<String, SectionItem, Void> section = new Section<String, SectionItem, Void>(
                        getString(manual ? R.string.main_tab_text_manual : R.string.main_tab_text_auto), null);
                for (TalkingItem item : items) {
                    if (item.isManual() == manual && item.hasActivePeriod()) {
                        SectionItem sectionItem = new SectionItem();
                        sectionItem.talkingItem = item;
                        updateSectionItem(sectionItem, now);
                        section.items.add(sectionItem);
                    }
                }
                if (!section.items.isEmpty())
                    sections.add(section);
            }
        }
        adapter.setSections(sections);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        SectionItem sectionItem = (SectionItem) adapter.getItem(position);
        startActivity(new Intent(getActivity(), ShowClockActivity.class).putExtra("talking_item_id",
                sectionItem.talkingItem.getId()));
    }
}
