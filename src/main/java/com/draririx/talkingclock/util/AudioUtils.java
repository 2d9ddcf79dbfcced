/*
 * Shows a warning dialog when audio is likely to be inaudible. That is the case when the stream
 * volume is zero or the app's volume preference is at most 5, and the media-volume alert
 * preference is on. Every entry point first requires the master switch to be on; showMutedWarning
 * also requires at least one period counted by countInBackground. A static flag, set when the
 * dialog is shown and cleared by the dismiss listener, keeps more than one from opening. Pressing
 * OK with the don't-show-again box checked turns the alert preference off, so isVolumeLow returns
 * false from then on.
 */
package com.draririx.talkingclock.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.widget.CheckBox;

import com.draririx.libs.util.DoNotShowAgaimDialogHelper;
import com.draririx.talkingclock.R;
import com.draririx.talkingclock.audio.AudioHelper;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingPeriodDao;

public class AudioUtils {

	// True while the muted volume dialog is on screen
	static boolean dialogShowing = false;

	/**
	 * One shared instance is enough, because it only clears the static flag.
	 */
	private final static DialogInterface.OnDismissListener dismissListener = new DialogDismissListener();

	public static void showMutedWarningIfNeeded(Context context) {
		boolean isMasterSwitchOn = PrefsUtils.isMasterSwitchOn(context);


		if (!isMasterSwitchOn)
			return;

		if (isVolumeLow(context))
			showMutedDialog(context);

	}

	/**
	 * checkMutedVolume passes the master-switch state as active.
	 */
	public static void showMutedWarning(Context context, boolean active) {
		if (!active)
			return;

		if (isVolumeLow(context)) {
			TalkingPeriodDao periodDao = new TalkingPeriodDao();

			if (periodDao.countInBackground(DbHelper.getInstance(context)) > 0)
				showMutedDialog(context);
		}
	}

	public static void checkMutedVolume(Context context) {
		boolean isMasterSwitchOn = PrefsUtils.isMasterSwitchOn(context);
		showMutedWarning(context, isMasterSwitchOn);
	}

	private static boolean isVolumeLow(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int mediaVolume = audioManager.getStreamVolume(AudioHelper.defaultVolumeStream);

		// With the alert on, stream volume 3 and app volume 5 count as low; stream volume 3 and
		// app volume 6 do not; stream volume 0 is low whatever the app volume.
		return (mediaVolume <= 0 || PrefsUtils.getVolume(context) <= 5)
				&& PrefsUtils.isMediaVolumeAlertEnabled(context);

	}

	private static void showMutedDialog(final Context context) {
		// While a dialog is open, further calls return without creating another.
		if (dialogShowing)
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.media_volume_alert_dialog_title);
		builder.setMessage(R.string.media_volume_alert_dialog_text);

		final AlertDialog dialog = builder.create();
		final CheckBox checkBox = DoNotShowAgaimDialogHelper.createDoNotShowAgainCheckBox(dialog);

		// The flag is cleared however the dialog closes, including through the OK button.
		dialog.setOnDismissListener(dismissListener);
		// While the dialog is open, the hardware volume keys adjust the same stream that
		// isVolumeLow checks.
		dialog.setVolumeControlStream(AudioHelper.defaultVolumeStream);

		dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.generic_ok),
				new DoNotShowAgainClickListener(checkBox, context));

		dialog.show();
		dialogShowing = true;

		FlurryUtils.logEvent("ENTER_APP_MUTED_DIALOG");
	}

	private static class DialogDismissListener implements DialogInterface.OnDismissListener {
		DialogDismissListener() {
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			AudioUtils.dialogShowing = false;
		}
	}

	private static class DoNotShowAgainClickListener implements DialogInterface.OnClickListener {
		private final CheckBox checkBox;
		private final Context context;

		DoNotShowAgainClickListener(CheckBox checkBox, Context context) {
			this.checkBox = checkBox;
			this.context = context;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// If the box is unchecked, the preference stays on and the warning can appear again.
			if (this.checkBox.isChecked()) {
				PrefsUtils.setMediaVolumeAlert(this.context, false);
			}
		}
	}
}
