/*
 * Shows a full-screen alarm prompt over the lock screen for a talking period that is loaded from
 * the database by the id in the intent. If that id doesn't resolve, the activity finishes at once.
 * A glow pad pings once a second while it isn't held; dragging to target 0 dismisses the alarm and
 * any other target snoozes it. Dismiss and snooze both send a broadcast and finish. A registered
 * receiver also finishes the prompt when any of the four alarm actions arrives, so the prompt
 * closes when the alarm is stopped elsewhere. Back does nothing, and hardware keys are routed to
 * snooze.
 */
package com.draririx.talkingclock.ui.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.draririx.talkingclock.R;
import android.media.AudioManager;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingPeriodDao;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.util.ActivityGoesForegroundHelper;
import com.draririx.talkingclock.util.FlurryUtils;

import java.util.HashMap;

import net.sebastianopoggi.ui.GlowPadBackport.GlowPadView;

public class AlarmDialogActivity extends SherlockActivity {

	private GlowPadView glowPad;
	private TextView labelView;
	private TalkingPeriod period;
	private String label;
	/**
	 * Notified from onStart, onStop and window focus changes.
	 */
	private ActivityGoesForegroundHelper foregroundHelper = new ActivityGoesForegroundHelper(this);

	/**
	 * Cleared while the pad handle is grabbed and set again on release, so pinging pauses during a
	 * drag.
	 */
	boolean pingEnabled = true;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed = false;
		// Both down and up events of the listed keys are consumed so their normal action doesn't
		// run, but only the up event snoozes, once per press.
		boolean up = event.getAction() == KeyEvent.ACTION_UP;

		Log.v("AlarmDialogActivity", "AlarmAlertFullScreen - dispatchKeyEvent " + event.getKeyCode());
		switch (event.getKeyCode()) {
		// Volume, power and camera keys snooze the alarm
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_MUTE:
			case KeyEvent.KEYCODE_CAMERA:
			case KeyEvent.KEYCODE_FOCUS:
			case KeyEvent.KEYCODE_POWER:
				consumed = true;
				if (up) {
					snoozeAlarm();
				}
				break;
			default:
				consumed = super.dispatchKeyEvent(event);
				break;
		}

		return consumed;

	}

	/**
	 * Left empty so the back key cannot close the alarm without a choice.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Inflates the layout anew, so the label view and glow pad are looked up again and pinging
		// restarts on the new views.
		setupLayout();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An id of 0 is used when the extra is missing; a lookup that finds nothing ends the
		// activity before any window flags, layout or receiver are set up.
		long id = getIntent().getLongExtra("talking_period_id", 0);
		String label = getIntent().getStringExtra("talking_item_label");
		TalkingPeriod period = new TalkingPeriodDao().findById(DbHelper.getInstance(this), id);
		if (period == null) {
			finish();
			return;
		}
		this.label = label;
		this.period = period;
		Window win = getWindow();
		// Shows the prompt over the keyguard and dismisses it, then turns the screen on and keeps
		// it on while visible.
		win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

		setVolumeControlStream(AudioManager.STREAM_ALARM);
		setupLayout();

		// Includes the two actions this activity broadcasts itself, so its own dismiss or snooze
		// also reaches the receiver after finish has been called.
		IntentFilter filter = new IntentFilter("alarm_killed");
		filter.addAction("com.draririx.talkingclock.alarm.ALARM_SNOOZE");
		filter.addAction("com.draririx.talkingclock.alarm.ALARM_DISMISS");
		filter.addAction("com.draririx.talkingclock.alarm.ALARM_DONE");

		registerReceiver(dismissReceiver, filter);
	}

	private final BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// When onCreate returned early the receiver was never registered, so unregistering throws
		// and the exception is caught here.
		try {
			unregisterReceiver(dismissReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		long id = intent.getLongExtra("talking_period_id", 0);
		String label = intent.getStringExtra("talking_item_label");
		TalkingPeriod period = new TalkingPeriodDao().findById(DbHelper.getInstance(this), id);
		// An intent whose period isn't found is ignored, and the current label stays on screen.
		if (period != null) {
			this.label = label;
			this.period = period;
			showLabel();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		foregroundHelper.onStart();
		FlurryUtils.initFlurry(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		foregroundHelper.onStop();
		FlurryUtils.endFlurrySession(this);
		// Without this, the self-reposting ping would keep running while the activity is stopped.
		glowPad.removeCallbacks(pingRunnable);//avoid leak
	}

	// Target 0 dismisses the alarm, any other target snoozes it
	private class SetupAlarmListener implements GlowPadView.OnTriggerListener {
		/**
		 * Stops the ping loop: the next pingGlowPad call sees the flag off and doesn't repost.
		 */
		public void onGrabbed(View v, int handle) {
			pingEnabled = false;
		}

		public void onReleased(View v, int handle) {
			// Restarts the loop right away rather than waiting for a queued ping.
			pingEnabled = true;
			pingGlowPad();
		}

		public void onTrigger(View v, final int target) {
			HashMap<String, String> flurryParams = new HashMap<String, String>();
			// The value is true for snooze, i.e. any target other than 0.
			flurryParams.put("ALARM_SNOOZE", String.valueOf(target != 0));
			FlurryUtils.logEventWithParams("TALKING_ITEM_ALARM_DISMISSED", flurryParams);
			if (target == 0) {
				dismissAlarm(false, false);
			} else {
				snoozeAlarm();
			}
		}

		public void onGrabbedStateChange(View v, int handle) {
		}

		public void onFinishFinalAnimation() {
		}
	}

	private Runnable pingRunnable = new Runnable() {
		@Override
		public void run() {
			pingGlowPad();
		}
	};

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupLayout() {
		// Inflated without a parent and set as the whole content view.
		View root = LayoutInflater.from(this).inflate(R.layout.alarm_dialog, null);
		// The low-profile flag needs API 14, hence the version check and the TargetApi annotation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
		setContentView(root);

		labelView = (TextView) findViewById(R.id.textView);
		glowPad = (GlowPadView) findViewById(R.id.glowPadView);
		glowPad.setShowTargetsOnIdle(true);
		glowPad.setOnTriggerListener(new SetupAlarmListener());

		//show label
		showLabel();

		pingGlowPad();
	}

	final void dismissAlarm(boolean killed, boolean snoozed) {

		// Sends only the action; neither argument is added to the intent.
		Intent i = new Intent("com.draririx.talkingclock.alarm.ALARM_DISMISS");
		sendBroadcast(i);
		finish();
	}

	private void showLabel() {
		labelView.setText(label);
	}

	/**
	 * Pings and reposts itself 1000 ms later, so it pings once a second until the flag is cleared
	 * or the callback is removed in onStop.
	 */
	final void pingGlowPad() {
		if (pingEnabled) {
			glowPad.ping();
			// A ping still queued is dropped, so only one loop runs.
			glowPad.removeCallbacks(pingRunnable);
			glowPad.postDelayed(pingRunnable, 1000);
		}
	}

	final void snoozeAlarm() {

		Intent i = new Intent("com.draririx.talkingclock.alarm.ALARM_SNOOZE");
		sendBroadcast(i);
		finish();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Passes the current focus state straight to the helper each time it changes.
		foregroundHelper.setIgnoreBackground(hasFocus);
	}
}
