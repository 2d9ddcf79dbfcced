package com.draririx.talkingclock.ui.tutorial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * A hint shown once: it is remembered in the "showcase_internal" preferences, which the settings
 * can clear.
 */
class TutorialHint {
	private final Activity activity;
	private AlertDialog dialog;

	TutorialHint(Activity activity) {
		this.activity = activity;
	}

	void showOnce(String key, int titleResId, int textResId) {
		if (dialog != null || activity.getSharedPreferences("showcase_internal", Context.MODE_PRIVATE).getBoolean(key, false))
			return;
		activity.getSharedPreferences("showcase_internal", Context.MODE_PRIVATE).edit().putBoolean(key, true).commit();
		dialog = new AlertDialog.Builder(activity).setTitle(titleResId).setMessage(textResId)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * A showing hint takes the back press and closes.
	 */
	public boolean handleBackPressed() {
		boolean showing = dialog != null && dialog.isShowing();
		dismiss();
		return showing;
	}
}
