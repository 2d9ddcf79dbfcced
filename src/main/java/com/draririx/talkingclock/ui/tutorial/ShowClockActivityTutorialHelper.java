/*
 * Shows the quick clock hint through TutorialHint.showOnce, so it appears at most once per stored
 * key until those preferences are cleared.
 */
package com.draririx.talkingclock.ui.tutorial;

import android.app.Activity;

import com.draririx.talkingclock.R;

/**
 * The one-time hint about the quick clock.
 */
public class ShowClockActivityTutorialHelper extends TutorialHint {
	public ShowClockActivityTutorialHelper(Activity activity) {
		super(activity);
	}

	public void showQuickClockHint() {
		showOnce("show_clock_quick_clock", R.string.show_clock_showcase_quick_clock_title,
				R.string.show_clock_showcase_quick_clock_desc);
	}
}
