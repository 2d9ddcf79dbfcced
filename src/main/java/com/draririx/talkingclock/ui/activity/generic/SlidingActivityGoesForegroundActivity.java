/*
 * Same foreground and analytics tracking as ActivityGoesForegroundActivity, built on the
 * sliding-menu Sherlock activity instead, so screens with a side menu forward start, stop and
 * window-focus changes to their ActivityGoesForegroundHelper and open and close a FlurryUtils
 * session the same way.
 */
package com.draririx.talkingclock.ui.activity.generic;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.draririx.talkingclock.util.ActivityGoesForegroundHelper;
import com.draririx.talkingclock.util.FlurryUtils;
import com.slidingmenu.lib.app.SlidingSherlockFragmentActivity;

public class SlidingActivityGoesForegroundActivity extends SlidingSherlockFragmentActivity {

	private ActivityGoesForegroundHelper foregroundHelper = new ActivityGoesForegroundHelper(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onStart() {
		super.onStart();
		foregroundHelper.onStart();
		FlurryUtils.initFlurry(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Mirrors onStart: the helper is told of the stop and the analytics session ends.
		foregroundHelper.onStop();
		FlurryUtils.endFlurrySession(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		foregroundHelper.setIgnoreBackground(hasFocus);
	}
}
