package com.draririx.talkingclock.util;

/**
 * Called on the background thread after the save transaction ends, even when the save failed.
 */
public interface TalkingItemsEditHelper$AdditionalBackgroundOperationListener {
    public void onAdditionalOperation();
}
