/*
 * Shows a full-screen landscape clock whose displayed time and flip direction come from a
 * talking-period bar, in one of two modes chosen by the "talking_item_id" extra. With no id,
 * onCreate loads or creates the quick-clock item, sets up its first period, saves it and resets
 * its alarms, and onDestroy later switches it off, clears its next times and cancels those alarms.
 * With an id, the bar loads that item itself, talkingItem stays null, and onStart/onStop register
 * and unregister a receiver that reloads it on refresh broadcasts and clock changes. Vertical
 * drags change window brightness through a gesture detector fed from onTouchEvent.
 */
package com.draririx.talkingclock.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.draririx.libs.entity.HoursMinutes;
import com.draririx.libs.util.DoNotShowAgaimDialogHelper;
import com.draririx.libs.util.Utils;
import com.draririx.modernflipclock.base.fragment.GenericClockBaseFragment;
import com.draririx.modernflipclock.base.view.GenericClockBaseView.GenericClockCustomDataProvider;
import com.draririx.talkingclock.R;
import com.draririx.talkingclock.audio.AudioHelper;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingItemDao;
import com.draririx.talkingclock.demo.util.DemoVersionUtils;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.receiver.MyTalkingReceiver;
import com.draririx.talkingclock.ui.tutorial.ShowClockActivityTutorialHelper;
import com.draririx.talkingclock.ui.view.ShowClockTalkingPeriodBar;
import com.draririx.talkingclock.util.ActivityGoesForegroundHelper;
import com.draririx.talkingclock.util.ClockUtils;
import com.draririx.talkingclock.util.FlurryUtils;
import com.draririx.talkingclock.util.MyAlarmManager;
import com.draririx.talkingclock.util.NotificationUtils;
import com.draririx.talkingclock.util.PrefsUtils;

/**
 * Acts as the clock fragment's custom data provider, so the fragment takes the time to show and
 * the flip direction from this activity.
 */
public class ShowClockActivity extends SherlockFragmentActivity implements GenericClockCustomDataProvider {

	private ShowClockActivityTutorialHelper tutorialHelper;

	private TalkingItemDao talkingItemDao;

	private ActivityGoesForegroundHelper foregroundHelper = new ActivityGoesForegroundHelper(this);

	/**
	 * Non-null only in quick-clock mode; onBackPressed, onDestroy, onStart, onStop and the refresh
	 * receiver all use it as the mode flag, so it must stay null when an existing item id was
	 * passed.
	 */
	TalkingItem talkingItem = null;

	private IntentFilter intentFilter;

	private BroadcastReceiver refreshReceiver;

	@Override
	public HoursMinutes getTime() {
		// Delegates to the period bar, which picks the time according to the period's talking
		// type.
		return talkingPeriodBar.getDisplayedTimeAccordingToPeriodTalkingType();
	}

	@Override
	public boolean isFlipForward(boolean defaultForward) {
		return talkingPeriodBar.adjustForTimer(defaultForward);
	}

	/**
	 * Passes the intent to the demo version handling.
	 */
	private void handleIntent(Intent intent) {
		DemoVersionUtils.handleSessionEndedIntent(this, intent, null);
	}

	@Override
	public void onBackPressed() {
		// When the tutorial helper reports that it handled Back, the activity stays open.
		if (tutorialHelper.handleBackPressed()) {
			return;
		}

		// Leaving the quick clock switches it off (see onDestroy), so the warning appears only
		// while it runs under the master switch and the user has not opted out.
		if (talkingItem != null
				&& PrefsUtils.isMasterSwitchOn(this)
				&& PrefsUtils.isQuickClockLeaveAlert(this)) {
			// display warning
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.main_menu_quick_clock);
			builder.setMessage(R.string.show_clock_quick_clock_leave_warning);

			final AlertDialog dialog = builder.create();
			final CheckBox box = DoNotShowAgaimDialogHelper.createDoNotShowAgainCheckBox(dialog);

			dialog.setButton(DialogInterface.BUTTON_POSITIVE,
					getString(R.string.generic_yes), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Ticking the box turns this warning off for later exits.
							if (box.isChecked()) {
								PrefsUtils.setQuickClockLeaveAlert(ShowClockActivity.this, false);
							}
							// Calls the superclass directly; calling this.onBackPressed would show
							// the same dialog again.
							ShowClockActivity.super.onBackPressed();
						}
					});
			dialog.show();
		} else {
			super.onBackPressed();
		}
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sensor landscape, which allows either landscape side, exists only from Gingerbread;
		// older devices get fixed landscape.
		setRequestedOrientation(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_clock_activity);
		clockFragment = (GenericClockBaseFragment) getSupportFragmentManager().findFragmentById(R.id.genericClockFragment);

		// Static flag shared by all instances; onDestroy sets it back to false.
		NotificationUtils.showClockActivity = true;
		this.tutorialHelper = new ShowClockActivityTutorialHelper(this);
		setVolumeControlStream(AudioHelper.getVolumeControlStream(this));

		Intent intent = getIntent();

		// -1 when the extra is missing; any negative id selects quick-clock mode below.
		long talkingItemId = intent.getLongExtra("talking_item_id", -1);

		talkingPeriodBar = (ShowClockTalkingPeriodBar) findViewById(R.id.showClockTalkingPeriodBar);
		talkingItemDao = new TalkingItemDao();

		talkingPeriodBar.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		boolean isOn = PrefsUtils.isMasterSwitchOn(this);

		if (talkingItemId < 0) {
			MyTalkingReceiver.resetLastClockMinute();

			talkingItem = talkingItemDao.getOrCreateQuickClock(DbHelper.getInstance(this), this);
			// Only the first period is configured, so the quick-clock item must hold at least one
			// period.
			TalkingPeriod period = talkingItem.getPeriods().get(0);
			// The start time moves to now only when no period is active, so a quick clock that is
			// already running keeps its schedule.
			if (!talkingItem.hasActivePeriod())
				period.setStartTime(ClockUtils.getCurrentHoursMinutes(false).toSeconds());

			// A frequency passed in the intent overrides the one stored in preferences.
			int frequency = getIntent().getIntExtra("quick_clock_frequency",
					PrefsUtils.getQuickClockFrequency(this));
			period.setInterval(frequency);
			// Any positive interval enables the period in the background; zero or less leaves it off.
			period.setEnabledInBackground(frequency > 0);

			if (isOn)
				MyTalkingReceiver.resetLastClockMinute();

			// Saving, notifying backup and resetting alarms follow the change to the item;
			// onDestroy repeats the same steps when switching it off.
			talkingItemDao.save(DbHelper.getInstance(this), talkingItem);

			// notify the backup manager that data has changed
			new BackupManager(this).dataChanged();

			MyAlarmManager.resetAlarmsForItem(this, talkingItem, true);

			talkingPeriodBar.setTalkingItem(talkingItem);
		} else {
			// Existing item: the bar loads it by id itself and talkingItem stays null.
			talkingPeriodBar.setTalkingItemId(talkingItemId);
			talkingPeriodBar.reloadTalkingItem();
		}

		// update the notification
		NotificationUtils.updateNotification(this, isOn);

		talkingPeriodBar.setVisibility(View.VISIBLE);

		// Logged only on a fresh start, not when the activity is recreated from saved state.
		if (savedInstanceState == null)
			FlurryUtils.logEvent("ENTER_CLOCK");

		// here we prepare the refresh broadcast receiver
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.draririx.talkingclock.refresh_all");
		intentFilter.addAction("com.draririx.talkingclock.refresh_manual");
		intentFilter.addAction("com.draririx.talkingclock.refresh_auto");
		// Reloads the bar's item on any of the three refresh actions; it is registered in onStart
		// and unregistered in onStop, and only outside quick-clock mode.
		refreshReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent o) {
				// for quick clock do nothing
				if (talkingItem == null)
					talkingPeriodBar.reloadTalkingItem();
			}
		};

		////////////////////////
		// SCREEN BRIGHTNESS gestures
		final float scrollThreshold = Utils.dpToPixels(ShowClockActivity.this, 50f);
		final int screenHeight;
		// Display.getSize exists only from Honeycomb MR2; earlier versions read the height
		// directly.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
			screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		else {
			Point point = new Point();
			getWindowManager().getDefaultDisplay().getSize(point);
			screenHeight = point.y;
		}

		gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down lets the detector go on to report scroll events.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
					float distanceY) {
				// Only small steps between events count; a jump of 50 dp or more is ignored.
				// distanceY is positive when the finger moves up, so on a 1000 px screen a 20 px
				// upward step adds 0.02 to the brightness.
				if (Math.abs(distanceY) < scrollThreshold) {
					float delta = distanceY / screenHeight;
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					// Clamped to 0.1–0.9; the window's default brightness is negative, so the
					// first scroll snaps it to 0.1 before later steps adjust it.
					lp.screenBrightness = Math.min(Math.max(delta + lp.screenBrightness, .1f), .9f);
					Log.i("Screen_Brightness", "Brightness = " + lp.screenBrightness + " dY = " + distanceY);
					getWindow().setAttributes(lp);
				}
				return true;
			}

			@Override
			public void onShowPress(MotionEvent e) {
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}
		});
	}

	ShowClockTalkingPeriodBar talkingPeriodBar;

	protected GenericClockBaseFragment clockFragment;

	private GestureDetector gestureDetector;

	@Override
	protected void onDestroy() {
		// In quick-clock mode the item is switched off, saved and its alarms cancelled whenever
		// the activity is destroyed.
		NotificationUtils.showClockActivity = false;
		if (talkingItem != null) {
			// reset the next time of every period
			for (TalkingPeriod p : talkingItem.getPeriods()) {
				// -1 clears each period's scheduled next time.
				p.setNextTime(-1L);
			}

			// and set the item to off
			talkingItem.setPeriodsActive(false);
			talkingItemDao.update(DbHelper.getInstance(this), talkingItem);

			// notify the backup manager that data has changed
			new BackupManager(this).dataChanged();

			MyAlarmManager.cancelAlarmsForItem(this, talkingItem);

			// update the notification
			NotificationUtils.updateNotification(this, PrefsUtils.isMasterSwitchOn(this));
		}

		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		foregroundHelper.onStart();
		FlurryUtils.initFlurry(this);

		// Refresh handling exists only for an existing item; the bar reloads first so changes made
		// while stopped show up.
		if (talkingItem == null) {
			// not for the quick clock
			talkingPeriodBar.reloadTalkingItem();
			LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver,
					intentFilter);
			// A clock change is a system broadcast, which never reaches the local manager.
			registerReceiver(refreshReceiver, new IntentFilter(Intent.ACTION_TIME_CHANGED));
		}

		// The quick-clock hint appears only while the quick clock is actually running.
		if (talkingItem != null
				&& PrefsUtils.isMasterSwitchOn(this)) {
			tutorialHelper.showQuickClockHint();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		foregroundHelper.onStop();
		FlurryUtils.endFlurrySession(this);

		if (talkingItem == null) {
			// Any failure while unregistering is swallowed, so onStop never throws from here.
			try {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
				unregisterReceiver(refreshReceiver);
			} catch (Throwable throwable) {
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch reaches both the clock fragment and the brightness detector; neither result
		// decides the return value.
		clockFragment.handleTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Window focus is passed on to the helper alongside the onStart/onStop calls.
		foregroundHelper.setIgnoreBackground(hasFocus);
	}
}
