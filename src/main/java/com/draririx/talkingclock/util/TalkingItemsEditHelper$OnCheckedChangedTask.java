package com.draririx.talkingclock.util;

import android.app.backup.BackupManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.draririx.talkingclock.R;
import com.draririx.talkingclock.audio.AudioHelper;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.receiver.MyTalkingReceiver;
import com.draririx.talkingclock.ui.fragment.generic.TalkingItemsListFragment;

/**
 * Saves one item in a transaction, resets its alarms and refreshes the notification and list.
 */
class TalkingItemsEditHelper$OnCheckedChangedTask extends AsyncTask<TalkingItem, Void, Boolean> {
    private TalkingItemsEditHelper.AdditionalBackgroundOperationListener additionalBackgroundOperationListener;
    private TalkingItemsEditHelper$OnOperationCompleteListener onOperationCompleteListener;

    final TalkingItemsEditHelper helper;

    public TalkingItemsEditHelper$OnCheckedChangedTask(TalkingItemsEditHelper talkingItemsEditHelper, TalkingItemsEditHelper.AdditionalBackgroundOperationListener additionalBackgroundOperationListener, TalkingItemsEditHelper$OnOperationCompleteListener onOperationCompleteListener) {
        super();
        this.helper = talkingItemsEditHelper;
        this.additionalBackgroundOperationListener = additionalBackgroundOperationListener;
        this.onOperationCompleteListener = onOperationCompleteListener;
    }

    /**
     * Only items[0] is used.
     */
    protected Boolean saveItem(TalkingItem... items) {
        SQLiteDatabase database = this.helper.dbHelper.getDatabase();
        boolean result = false;
        database.beginTransaction();
        try {
            TalkingItem item = items[0];
            // A blank name gets the default label; new items use the next DAO id.
            if (TextUtils.isEmpty(item.getName())) {
                long id = item.getId() > 0 ? item.getId() : this.helper.itemDao.nextId(this.helper.dbHelper);
                item.setName(this.helper.context.getString(R.string.talking_items_list_fragment_label_default, new Object[]{Long.valueOf(id)}));
            }
            boolean isMasterSwitchOn = PrefsUtils.isMasterSwitchOn(this.helper.context);
            if (isMasterSwitchOn && item.hasActivePeriod()) {
                MyTalkingReceiver.resetLastClockHour();
            } else {
                AudioHelper.playTalkingItem(item);
            }
            // Result stays false if anything before or here throws; the transaction then rolls
            // back and the later steps are skipped.
            result = this.helper.itemDao.save(this.helper.dbHelper, item);
            MyAlarmManager.resetAlarmsForItem(this.helper.context, item, true);
            database.setTransactionSuccessful();
            new BackupManager(this.helper.context).dataChanged();
            NotificationUtils.updateNotification(this.helper.context, isMasterSwitchOn);
            this.helper.context.sendBroadcast(new Intent("com.draririx.talkingclock.alarm.ALARM_DISMISS"));
            TalkingItemsListFragment.sendRefreshFrom(this.helper.context, item.isEnabled(), this.helper.refreshableList);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                database.endTransaction();
            } catch (Throwable th) {
            }
        }
        // Runs whether or not the save succeeded.
        if (this.additionalBackgroundOperationListener != null) {
            this.additionalBackgroundOperationListener.onAdditionalOperation();
        }
        return result;
    }

    /**
     * Runs on the UI thread; the result is never null because saveItem returns a primitive
     * boolean.
     */
    protected void onResult(Boolean bool) {
        super.onPostExecute(bool);
        if (this.onOperationCompleteListener != null) {
            this.onOperationCompleteListener.onOperationComplete(bool.booleanValue());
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
