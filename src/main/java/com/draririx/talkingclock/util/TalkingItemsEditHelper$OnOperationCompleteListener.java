package com.draririx.talkingclock.util;

/**
 * Called on the UI thread with the save result; false also when the save threw.
 */
public interface TalkingItemsEditHelper$OnOperationCompleteListener {
    public void onOperationComplete(boolean success);
}
