/*
 * Keeps one shared partial wake lock, which holds the CPU awake, from acquire until release. A
 * second acquire while a lock is held does nothing, and release drops the lock and clears it.
 */
package com.draririx.talkingclock.alarm;

import android.content.Context;
import android.os.PowerManager;

class AlarmAlertWakeLock {

    private static PowerManager.WakeLock wakeLock;

    /**
     * Returns a new lock that is not yet held; AlarmReceiver also uses this directly for a short
     * lock of its own.
     */
    static PowerManager.WakeLock createWakeLock(Context context) {
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        return pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AlarmAlertWakeLock");
    }

    static void release() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    static void acquire(Context context) {
        if (wakeLock == null) {
            wakeLock = createWakeLock(context);
            wakeLock.acquire();
        }
    }

}
