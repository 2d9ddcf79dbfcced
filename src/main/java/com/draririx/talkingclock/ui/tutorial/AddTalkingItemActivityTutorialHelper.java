package com.draririx.talkingclock.ui.tutorial;

import android.app.Activity;
import android.view.View;

import com.draririx.talkingclock.R;

/**
 * The one-time hint about the time chart of the item screen.
 */
public class AddTalkingItemActivityTutorialHelper extends TutorialHint {
	public AddTalkingItemActivityTutorialHelper(Activity activity) {
		super(activity);
	}

	public void showOn(View timeChart) {
		showOnce("add_talking_item_time_graph", R.string.add_talking_item_showcase_time_graph_title,
				R.string.add_talking_item_showcase_time_graph_desc);
	}
}
