/*
 * Turns a talking item's periods on or off, then saves the item and rebuilds its alarms on a
 * background thread. setItemEnabled changes the item in memory on the caller's thread and starts
 * OnCheckedChangedTask. The task saves the item in one database transaction, resets its alarms,
 * updates the notification and asks the list to refresh. It then calls the optional background
 * listener on the worker thread and the completion listener on the UI thread, reaching the
 * helper's context, database helper, DAO and list through its helper reference.
 */
package com.draririx.talkingclock.util;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.draririx.talkingclock.R;
import com.draririx.talkingclock.audio.AudioHelper;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingItemDao;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.ifc.RefreshableListIfc;
import com.draririx.talkingclock.receiver.MyTalkingReceiver;
import com.draririx.talkingclock.ui.fragment.generic.TalkingItemsListFragment;

import java.util.HashMap;
import java.util.Map;

public class TalkingItemsEditHelper {
    Context context;
    DbHelper dbHelper;
    TalkingItemDao itemDao;
    RefreshableListIfc refreshableList;

    public TalkingItemsEditHelper(Context context, DbHelper dbHelper, TalkingItemDao itemDao, RefreshableListIfc refreshableList){
        this.context = context;
        this.dbHelper = dbHelper;
        this.itemDao = itemDao;
        this.refreshableList = refreshableList;
    }

    /**
     * Returns before the background save has run. Analytics are logged only when the requested
     * state differs from whether the item has an active period.
     */
    public boolean setItemEnabled(final TalkingItem talkingItem, boolean isEnabledNew, final TalkingItemsEditHelper.AdditionalBackgroundOperationListener additionalBackgroundOperationListener, final TalkingItemsEditHelper.OnOperationCompleteListener onOperationCompleteListener) {
        if (talkingItem.hasActivePeriod() != isEnabledNew) {
            final Map<String, String> params = new HashMap<String, String>();
            params.put("IS_ENABLED", String.valueOf(isEnabledNew));
            FlurryUtils.logEventWithParams("TALKING_ITEM_ENABLE_CHANGED", params);
        }
        // Clears the snooze times and next times so the alarm reset recomputes every period from
        // scratch.
        talkingItem.setPeriodsActive(isEnabledNew);
        talkingItem.setPeriodsSnoozeMillis(-1L);
        boolean restarted = false;
        for (TalkingPeriod period : talkingItem.getPeriods()) {
            // A next time of -1 differs from any real computed start, so resetAlarmForPeriod takes
            // its changed-start path for every period of the item.
            period.setNextTime(-1L);
        }
        // Periods are shifted to now or reset only for manual items; only then does the
        // method return true.
        if (talkingItem.isManual()) {
            if (isEnabledNew) {
                talkingItem.shiftPeriods(ClockUtils.getCurrentTime().toSeconds());
                restarted = true;
            } else {
                talkingItem.resetPeriods();
                restarted = true;
            }
        }
        new OnCheckedChangedTask(this, additionalBackgroundOperationListener, onOperationCompleteListener).execute(talkingItem);
        return restarted;
    }

    public interface AdditionalBackgroundOperationListener {
        public void onAdditionalOperation();
    }

    public interface OnOperationCompleteListener {
        public void onOperationComplete(boolean success);
    }

    /**
     * Static nested task that holds the helper explicitly; each run handles only the first item of
     * its argument array.
     */
    private static class OnCheckedChangedTask extends AsyncTask<TalkingItem, Void, Boolean> {
        private TalkingItemsEditHelper.AdditionalBackgroundOperationListener additionalBackgroundOperationListener;
        private OnOperationCompleteListener onOperationCompleteListener;

        final TalkingItemsEditHelper helper;

        public OnCheckedChangedTask(TalkingItemsEditHelper talkingItemsEditHelper, TalkingItemsEditHelper.AdditionalBackgroundOperationListener additionalBackgroundOperationListener, OnOperationCompleteListener onOperationCompleteListener) {
            super();
            this.helper = talkingItemsEditHelper;
            this.additionalBackgroundOperationListener = additionalBackgroundOperationListener;
            this.onOperationCompleteListener = onOperationCompleteListener;
        }

        /**
         * Runs on the worker thread. The result is true only if the DAO save returns true and
         * nothing before it throws. An exception is printed, the transaction rolls back, and the
         * steps after the failure are skipped. The additional listener runs after the transaction
         * ends, whether or not it succeeded.
         */
        protected Boolean saveItem(TalkingItem... items) {
            SQLiteDatabase database = this.helper.dbHelper.getDatabase();
            boolean result = false;
            database.beginTransaction();
            try {
                TalkingItem item = items[0];
                // An item without a name gets the default label with its id. For an unsaved item,
                // whose id is 0 or below, the label uses the id the DAO will assign next.
                if (TextUtils.isEmpty(item.getName())) {
                    long id = item.getId() > 0 ? item.getId() : this.helper.itemDao.nextId(this.helper.dbHelper);
                    item.setName(this.helper.context.getString(R.string.talking_items_list_fragment_label_default, id));
                }
                boolean isMasterSwitchOn = PrefsUtils.isMasterSwitchOn(this.helper.context);
                // If the item will talk, MyTalkingReceiver.resetLastClockMinute is called;
                // otherwise AudioHelper.cancelTalkingItem is called for this item.
                if (isMasterSwitchOn && item.hasActivePeriod()) {
                    MyTalkingReceiver.resetLastClockMinute();
                } else {
                    AudioHelper.cancelTalkingItem(item);
                }
                result = this.helper.itemDao.save(this.helper.dbHelper, item);
                // Alarms are reset after the save and inside the same transaction, with snoozes
                // cancelled, so they use the period values that setItemEnabled just set.
                MyAlarmManager.resetAlarmsForItem(this.helper.context, item, true);
                database.setTransactionSuccessful();
                new BackupManager(this.helper.context).dataChanged();
                NotificationUtils.updateNotification(this.helper.context, isMasterSwitchOn);
                this.helper.context.sendBroadcast(new Intent("com.draririx.talkingclock.alarm.ALARM_DISMISS"));
                TalkingItemsListFragment.sendRefreshFrom(this.helper.context, item.isManual(), this.helper.refreshableList);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.endTransaction();
                } catch (Throwable th) {
                }
            }
            if (this.additionalBackgroundOperationListener != null) {
                this.additionalBackgroundOperationListener.onAdditionalOperation();
            }
            return result;
        }

        /**
         * Runs on the UI thread through onPostExecute. The Boolean comes from saveItem's primitive
         * result, so it is never null.
         */
        protected void onResult(Boolean bool) {
            super.onPostExecute(bool);
            if (this.onOperationCompleteListener != null) {
                this.onOperationCompleteListener.onOperationComplete(bool);
            }
        }

        @Override
        protected Boolean doInBackground(TalkingItem... talkingItemArr) {
            return saveItem(talkingItemArr);
        }

        @Override
        protected void onPostExecute(Boolean bool) {
            onResult(bool);
        }
    }
}
