/*
 * Shows the stored talking items of one kind in a multi-choice list and keeps that list in step
 * with the database through local broadcasts. The subclass picks the kind, manual or auto.
 * onActivityCreated builds the adapter, registers a receiver for the refresh-all action plus the
 * action of its own kind, and loads once. refresh then reloads from the shared TalkingItemDao, but
 * only once the adapter exists. Deleting items removes each item's clip files, alarms and row;
 * after the last item of a selection, it reloads, updates the notification and broadcasts a
 * refresh for its kind.
 */
package com.draririx.talkingclock.ui.fragment.generic;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.view.View;

import com.draririx.libs.ui.fragment.abs.ActionModeListFragment;
import com.draririx.talkingclock.R;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingItemDao;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.ifc.RefreshableListIfc;
import com.draririx.talkingclock.receiver.MyRefreshListBroadcastReceiver;
import com.draririx.talkingclock.ui.activity.AddTalkingItemActivity;
import com.draririx.talkingclock.ui.activity.ShowClockActivity;
import com.draririx.talkingclock.ui.adapter.TalkingItemsAdapter;
import com.draririx.talkingclock.util.MyAlarmManager;
import com.draririx.talkingclock.util.NotificationUtils;
import com.draririx.talkingclock.util.PrefsUtils;
import com.draririx.talkingclock.util.TalkingPeriodFilesHelper;

/**
 * The list of the manual or the auto items of one main screen tab. It reloads on the refresh
 * broadcasts, which go through LocalBroadcastManager.
 */
public abstract class TalkingItemsListFragment extends ActionModeListFragment<TalkingItem> implements RefreshableListIfc {
    /**
     * Three actions: one reloads every list, and the other two reload only the manual lists or
     * only the auto lists.
     */
    private static final String ACTION_REFRESH_ALL = "com.draririx.talkingclock.refresh_all";
    private static final String ACTION_REFRESH_MANUAL = "com.draririx.talkingclock.refresh_manual";
    private static final String ACTION_REFRESH_AUTO = "com.draririx.talkingclock.refresh_auto";
    /**
     * Holds the identity hash of the list that sent the broadcast; it is absent when no sender is
     * given.
     */
    private static final String EXTRA_SENDER_ID = "com.draririx.talkingclock.sender_id";

    /**
     * The adapter is handed this same DAO, so the fragment and the adapter read and delete through
     * one instance.
     */
    private final TalkingItemDao itemDao = new TalkingItemDao();
    private TalkingItemsAdapter itemsAdapter;
    private MyRefreshListBroadcastReceiver refreshReceiver;

    protected abstract boolean isManual();

    protected abstract int getEmptyTextResId();

    /**
     * Matches all three actions, for a receiver that should reload on any refresh; the fragment
     * itself registers a narrower filter in onActivityCreated.
     */
    public static IntentFilter createRefreshFilter() {
        IntentFilter filter = new IntentFilter(ACTION_REFRESH_ALL);
        filter.addAction(ACTION_REFRESH_MANUAL);
        filter.addAction(ACTION_REFRESH_AUTO);
        return filter;
    }

    public static void sendRefresh(Context context, boolean manual) {
        // With a null sender no sender extra is added, so no list is singled out.
        sendRefreshFrom(context, manual, null);
    }

    public static void sendRefreshAll(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_REFRESH_ALL));
    }

    /**
     * The sender's own list skips the broadcast, since it is already up to date.
     */
    public static void sendRefreshFrom(Context context, boolean manual, RefreshableListIfc sender) {
        // For example, manual true sends refresh_manual, which only manual lists and not auto
        // lists are registered for.
        Intent intent = new Intent(manual ? ACTION_REFRESH_MANUAL : ACTION_REFRESH_AUTO);
        if (sender != null) {
            intent.putExtra(EXTRA_SENDER_ID, System.identityHashCode(sender));
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        itemsAdapter = new TalkingItemsAdapter(this, getActivity(), DbHelper.getInstance(getActivity()), itemDao);
        setListAdapter(itemsAdapter);
        setEmptyText(getString(getEmptyTextResId()));
        enableMultiChoiceMode();
        refreshReceiver = new MyRefreshListBroadcastReceiver(this);
        // Only the refresh-all action and this list's own kind, so an auto list does not reload on
        // a manual refresh.
        IntentFilter filter = new IntentFilter(ACTION_REFRESH_ALL);
        filter.addAction(isManual() ? ACTION_REFRESH_MANUAL : ACTION_REFRESH_AUTO);
        // Registered here and unregistered in onDestroyView, so these two lifecycle calls must
        // stay paired.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, filter);
        refresh();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    @Override
    public void refresh() {
        // Before onActivityCreated the adapter is null, so a call then does nothing instead of
        // throwing.
        if (itemsAdapter != null) {
            itemsAdapter.setItems(itemDao.findItems(DbHelper.getInstance(getActivity()), isManual()));
        }
    }

    @Override
    protected int getContextMenuResId() {
        return R.menu.clocks_list_fragment_menu;
    }

    @Override
    public void onItemClick(ListView listView, View v, int position, TalkingItem item) {
        startActivity(new Intent(getActivity(), ShowClockActivity.class).putExtra("talking_item_id", item.getId()));
    }

    @Override
    protected boolean onActionItemSelected(int itemId, TalkingItem item, int index, int size, boolean isLastItem) {
        if (itemId == R.id.editItem) {
            startActivity(new Intent(getActivity(), AddTalkingItemActivity.class).putExtra("talking_item", item));
            return true;
        } else if (itemId == R.id.deleteItem) {
            Context context = getActivity();
            // The clip files of every period go first, since the period objects are only reachable
            // through the item before its row is deleted.
            for (TalkingPeriod period : item.getPeriods()) {
                TalkingPeriodFilesHelper.deleteFiles(context, period);
            }
            MyAlarmManager.cancelAlarmsForItem(context, item);
            itemDao.delete(DbHelper.getInstance(context), item);
            // Deleting three items runs three deletions, then one reload, one notification update
            // and one broadcast, all on the third call.
            if (isLastItem) {
                refresh();
                NotificationUtils.updateNotification(context, PrefsUtils.isMasterSwitchOn(context));
                // Passes this fragment as sender, because its own list was already reloaded just
                // above.
                sendRefreshFrom(context, isManual(), this);
            }
            return true;
        }
        // Any other menu id is left unhandled.
        return false;
    }
}
