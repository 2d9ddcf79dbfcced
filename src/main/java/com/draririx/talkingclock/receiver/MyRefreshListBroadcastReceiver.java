/*
 * Forwards a broadcast to a RefreshableListIfc so the list reloads when it arrives. A sender can
 * put an identity hash code in the sender_id extra. With ignoreOwnSender set, which the
 * one-argument constructor does, a broadcast carrying the listener's own identity hash code is
 * skipped.
 */
package com.draririx.talkingclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draririx.talkingclock.ifc.RefreshableListIfc;

public class MyRefreshListBroadcastReceiver extends BroadcastReceiver {
	
	private final RefreshableListIfc listener;
	private boolean ignoreOwnSender;
	
	public MyRefreshListBroadcastReceiver(RefreshableListIfc listener) {
		this(listener, true);
	}
	
	public MyRefreshListBroadcastReceiver(RefreshableListIfc listener, boolean ignoreOwnSender) {
		this.listener = listener;
		this.ignoreOwnSender = ignoreOwnSender;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null) {
			// A missing extra reads as 0, which is compared like any other sender id.
			boolean ownSender = intent.getIntExtra("com.draririx.talkingclock.sender_id", 0) == System
					.identityHashCode(listener);
			if (!ignoreOwnSender || !ownSender) {
				listener.refresh();
			}
		}
	}
}
