/*
 * Base activity that forwards start, stop and window-focus changes to an
 * ActivityGoesForegroundHelper and opens and closes an analytics session through FlurryUtils
 * around each visible period. Subclasses keep this tracking only if their overrides call through
 * to these methods.
 */
package com.draririx.talkingclock.ui.activity.generic;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.draririx.talkingclock.util.ActivityGoesForegroundHelper;
import com.draririx.talkingclock.util.FlurryUtils;

public class ActivityGoesForegroundActivity extends SherlockFragmentActivity {
	
	private ActivityGoesForegroundHelper foregroundHelper = new ActivityGoesForegroundHelper(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onStart() {
		super.onStart();
		// Helper and analytics calls come after super, so the activity's own start has run first.
		foregroundHelper.onStart();
		FlurryUtils.initFlurry(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		foregroundHelper.onStop();
		FlurryUtils.endFlurrySession(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		foregroundHelper.setIgnoreBackground(hasFocus);
	}

}
