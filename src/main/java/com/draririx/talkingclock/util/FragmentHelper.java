package com.draririx.talkingclock.util;

import android.content.Context;

import com.draririx.talkingclock.ui.fragment.generic.TalkingItemsListFragment;

/**
 * Tells the screens that show running clocks and timers to reload; safe on any thread.
 */
public class FragmentHelper {
	public static void notifyTimerSubs(Context context) {
		TalkingItemsListFragment.sendRefreshAll(context);
	}
}
