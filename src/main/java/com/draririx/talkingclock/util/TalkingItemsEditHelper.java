package com.draririx.talkingclock.util;

import android.content.Context;

import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingItemDao;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.ifc.RefreshableListIfc;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields are package-private because OnCheckedChangedTask reads them directly.
 */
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

    public boolean setItemEnabled(final TalkingItem talkingItem, boolean isEnabledNew, final TalkingItemsEditHelper.AdditionalBackgroundOperationListener additionalBackgroundOperationListener, final TalkingItemsEditHelper$OnOperationCompleteListener onOperationCompleteListener) {
        // Analytics is logged only when the active state really changes.
        if (talkingItem.hasActivePeriod() != isEnabledNew) {
            final Map<String, String> params = new HashMap<String, String>();
            params.put("IS_ENABLED", String.valueOf(isEnabledNew));
            FlurryUtils.logEventWithParams("TALKING_ITEM_ENABLE_CHANGED", params);
        }
        // Clears the timestamps and next times so the alarm reset recomputes every period from
        // scratch.
        talkingItem.setPeriodsActive(isEnabledNew);
        talkingItem.setPeriodsTimestamp(-1L);
        boolean restarted = false;
        for (TalkingPeriod period : talkingItem.getPeriods()) {
            period.setNextTime(-1L);
        }
        // Periods are shifted to now or reset only when isEnabled() is true; only then does the
        // method return true.
        if (talkingItem.isEnabled()) {
            if (isEnabledNew) {
                talkingItem.shiftPeriods(ClockUtils.getCurrentTime().toSeconds());
                restarted = true;
            } else {
                talkingItem.resetPeriods();
                restarted = true;
            }
        }
        // The save and alarm reset run in the background; the return value does not reflect
        // whether the save succeeded.
        new TalkingItemsEditHelper$OnCheckedChangedTask(this, additionalBackgroundOperationListener, onOperationCompleteListener).execute(talkingItem);
        return restarted;
    }

    /**
     * Called on the background thread after the save transaction ends, even when the save failed.
     */
    public interface AdditionalBackgroundOperationListener {
        public void onAdditionalOperation();
    }
}
