/*
 * Rings and vibrates for one talking period, started by AlarmReceiver with the period's id.
 * onStartCommand loads the period from the database, kills any period already ringing, and calls
 * play. Ringing ends on a snooze or dismiss broadcast, on a call-state change, after a ten-minute
 * timeout, or through stopAlarm. onDestroy then stops the sound, broadcasts ALARM_DONE,
 * unregisters the listeners and releases the shared wake lock taken in onCreate. The fields
 * period, mediaPlayer, alarming and the pending timeout message together describe the current
 * ringing.
 */
package com.draririx.talkingclock.alarm;

import android.annotation.SuppressLint;
import android.app.Service;
import android.app.backup.BackupManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.draririx.libs.util.Utils;
import com.draririx.talkingclock.R;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingPeriodDao;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.ui.fragment.generic.TalkingItemsListFragment;
import com.draririx.talkingclock.util.MyAlarmManager;
import com.draririx.talkingclock.util.NotificationUtils;
import com.draririx.talkingclock.util.PrefsUtils;

import java.io.IOException;

public class AlarmKlaxon extends Service {

    /**
     * Used with repeat index 0: 500 ms off, then 500 ms on, repeated until vibrator.cancel in
     * stopPlaying.
     */
    private static final long[] VIBRATE_PATTERN = { 500, 500 };

    private Vibrator vibrator;
    private  TelephonyManager telephonyManager;

    /**
     * The period now ringing; null until the first successful start. The receiver and the phone
     * listener read it.
     */
    TalkingPeriod period;
    /**
     * Set at the end of play; killAlarm uses it to work out how many minutes the alarm rang.
     */
    private long startTime;
    /**
     * True from play until stopPlaying, so the player and vibrator are stopped only once.
     */
    private boolean alarming = false;
    /**
     * Read by dismiss: when true, the period is disabled after it is dismissed.
     */
    private boolean disableAfterFinish;

    /**
     * Created on the main thread during service construction, so timeout messages run there.
     * Message 1000 carries the period as obj and is posted by scheduleTimeout.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The alarm has been ringing for too long.
                case 1000:
                    killAlarm((TalkingPeriod) msg.obj, false);
                    stopSelf();
                    break;
            }
        }
    };

    /**
     * The third branch handles the only other filtered action, "alarm_killed", and only when its
     * id matches the current period. dismiss(true) saves state but keeps the service running.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.v("AlarmKlaxon", "AlarmAlertFullScreen - onReceive " + action);
            if (action.equals("com.draririx.talkingclock.alarm.ALARM_SNOOZE")) {
                snooze();
            } else if (action.equals("com.draririx.talkingclock.alarm.ALARM_DISMISS")) {
                dismiss(false);
            } else if (period != null && intent.getLongExtra("talking_period_id", -1) == period.getId()) {
                // A kill of a replaced alarm arrives after the new one took its place, and must not
                // dismiss it.
                dismiss(intent.getBooleanExtra("alarm_replaced", false));
            }
        }
    };

    /**
     * Idle and the state seen at start are ignored, so an alarm that begins during a call keeps
     * ringing. Any change to another non-idle state stops it, for example idle to ringing, or
     * offhook to ringing for a second call.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String ignored) {
            if (state == TelephonyManager.CALL_STATE_IDLE || state == initialCallState) {
                return;
            }
            killAlarm(period, false);
            stopSelf();
        }
    };

    /**
     * Captured in onStartCommand after play.
     */
    int initialCallState;

    /**
     * The intent names this class explicitly, so it stops the running service whatever its action;
     * onDestroy then does the cleanup.
     */
    public static void stopAlarm(Context context) {
        context.stopService(new Intent("com.draririx.talkingclock.alarm.ALARM_ALERT", null, context, AlarmKlaxon.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Receivers and listeners are registered once per service instance. The wake lock acquire does
     * nothing if AlarmReceiver already holds it, and onDestroy releases it.
     */
    @Override
    public void onCreate() {
        // Initialize member variables.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // Listen for incoming calls to kill the alarm.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        IntentFilter filter = new IntentFilter("alarm_killed");
        filter.addAction("com.draririx.talkingclock.alarm.ALARM_SNOOZE");
        filter.addAction("com.draririx.talkingclock.alarm.ALARM_DISMISS");

        registerReceiver(receiver, filter);
        AlarmAlertWakeLock.acquire(this);
    }

    @Override
    public void onDestroy() {
        stopPlaying();

        sendBroadcast(new Intent("com.draririx.talkingclock.alarm.ALARM_DONE"));

        // Stop listening for incoming calls.
        telephonyManager.listen(phoneStateListener, 0);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets the wake lock release below still run.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AlarmAlertWakeLock.release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent comes from the system restarting this START_STICKY service after killing
        // it; there is then no period to ring.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // The period is read from the database by id, not from the intent. A missing extra gives
        // id 0.
        TalkingPeriod period = new TalkingPeriodDao()
                .findById(DbHelper.getInstance(this), intent.getLongExtra("talking_period_id", 0));
        if (period == null) {
            Log.v("AlarmKlaxon", "AlarmKlaxon failed to parse the alarm from the intent");
            stopSelf();
            return START_NOT_STICKY;
        }

        // A second start while ringing kills the old period with replaced set to true, which tells
        // the receiver above not to stop the service.
        if (this.period != null) {
            killAlarm(this.period, true);
        }

        // play takes the new period as a parameter, so this.period is assigned afterwards without
        // harm.
        play(period);
        this.period = period;
        disableAfterFinish = intent.getBooleanExtra("should_be_disabled_after_work_is_finished", false);
        initialCallState = telephonyManager.getCallState();

        return START_STICKY;
    }

    /**
     * A raw resource sits inside the APK, so it is passed as descriptor, offset and length. The
     * caller may close the descriptor once setDataSource returns.
     */
    private void setDataSourceFromRaw(Resources resources, MediaPlayer mediaPlayer, int raw) throws IOException {
        AssetFileDescriptor assetFileDescriptor = resources.openRawResourceFd(raw);
        if (assetFileDescriptor != null) {
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor
                    .getStartOffset(), assetFileDescriptor.getLength());
            assetFileDescriptor.close();
        }
    }

    /**
     * When the alarm stream volume is 0, the player is never prepared or started and only the
     * vibration runs. Otherwise the sound loops until stopPlaying.
     */
    private void startPlayback(MediaPlayer mediaPlayer) throws IOException {
        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        }
    }

    /**
     * Null when nothing plays, or after the error listener has released the player; stopPlaying
     * checks for this.
     */
    MediaPlayer mediaPlayer;

    /**
     * Order: stop any earlier ringing, pick a source, start sound, start vibration, then arm the
     * ten-minute timeout.
     */
    private void play(TalkingPeriod period) {
        // stopPlaying() checks to see if we are already playing.
        stopPlaying();

        Uri alarmNoise = null;
        // A null sound makes Uri.parse throw; the exception is caught, alarmNoise stays null, and
        // the default alarm ringtone is used.
        try {
            alarmNoise = Uri.parse(period.getSound());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (alarmNoise == null) {
            alarmNoise = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        }

        mediaPlayer = new MediaPlayer();
        // Releases the player and clears the field so stopPlaying won't touch a released player.
        // Returning true marks the error as handled.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("AlarmKlaxon", "Error occurred while playing audio.");
                mp.stop();
                mp.release();
                mediaPlayer = null;
                return true;
            }
        });

        try {
            if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                Log.v("AlarmKlaxon", "Using the in-call alarm");
                // During a call, a quiet built-in tone at 1/8 volume is played instead of the
                // chosen sound.
                mediaPlayer.setVolume(0.125F, 0.125F);
                setDataSourceFromRaw(getResources(), mediaPlayer, R.raw.in_call_alarm);
            } else {
                mediaPlayer.setDataSource(this, alarmNoise);
            }
            startPlayback(mediaPlayer);
        } catch (Exception ex) {
            Log.v("AlarmKlaxon", "Using the fallback ringtone");
            try {
                // reset returns the player to idle so a new source can be set after setDataSource
                // or prepare has failed.
                mediaPlayer.reset();
                setDataSourceFromRaw(getResources(), mediaPlayer, R.raw.fallbackring);
                startPlayback(mediaPlayer);
            } catch (Exception ex2) {
                Log.e("AlarmKlaxon", "Failed to play fallback ringtone", ex2);
            }
        }

        // Start the vibrator after the media player has been set up.
        vibrator.vibrate(VIBRATE_PATTERN, 0);

        // stopPlaying at the start of play removed any earlier timeout, so a replaced alarm gets a
        // fresh ten minutes.
        scheduleTimeout(period);
        alarming = true;
        startTime = System.currentTimeMillis();

    }

    /**
     * Clears any snooze (-1), saves it, updates the snooze alarm, and broadcasts "alarm_killed"
     * with the minutes rung. For example, 90 s of ringing gives 1.5, which rounds to 2.
     */
    final void killAlarm(TalkingPeriod period, boolean replaced) {
        // Disable the snooze alarm.
        period.setSnoozeMillis(-1L);
        period.save(this);

        MyAlarmManager.toggleSnooze(this, period);

        int minutes = (int) Math.round((System.currentTimeMillis() - startTime) / 60000.0);
        // Broadcast that the alarm was killed.
        Intent stopIntent = new Intent("alarm_killed");
        stopIntent.putExtra("talking_period_id", period.getId());
        stopIntent.putExtra("alarm_killed_timeout", minutes);
        stopIntent.putExtra("alarm_replaced", replaced);
        sendBroadcast(stopIntent);
    }

    /**
     * killed is true only for an "alarm_killed" broadcast about a replaced alarm; in that case
     * state is saved but the service keeps running.
     */
    private void dismiss(boolean killed) {
        if (period != null) {

            period.setSnoozeMillis(-1L);
            // One-shot periods are disabled here, and BackupManager is told the data changed.
            if (disableAfterFinish) {
                period.setEnabledInBackground(false);
                period.save(this);
                new BackupManager(this).dataChanged();
            } else {
                period.save(this);
            }

            MyAlarmManager.toggleSnooze(this, period);

            NotificationUtils.updateNotification(this, PrefsUtils.isMasterSwitchOn(this));
            TalkingItemsListFragment.sendRefreshAll(this);

            if (!killed) {
                // Stop playback.
                stopSelf();
            }
        }
    }

    final void snooze() {
        if (period != null) {

            // Ten minutes on the elapsed-realtime clock; for example 5,000,000 ms becomes
            // 5,600,000 ms.
            final long snoozeTime = SystemClock.elapsedRealtime() + 1000 * 60 * 10;
            period.setSnoozeMillis(snoozeTime);
            period.save(this);

            MyAlarmManager.toggleSnooze(this, period);

            TalkingItemsListFragment.sendRefreshAll(this);
            NotificationUtils.updateNotification(this, PrefsUtils.isMasterSwitchOn(this));
            Utils.showShortToast(this, R.string.alarm_dialog_snoozed_for);
            stopSelf();
        }
    }

    private void scheduleTimeout(TalkingPeriod period) {
        // 10 * 60000L = 600,000 ms, ten minutes.
        handler.sendMessageDelayed(handler.obtainMessage(1000, period), 10 * 60000L) ;
    }

    private void cancelTimeout() {
        handler.removeMessages(1000);
    }

    /**
     * The player and vibrator are stopped only while alarming is set, but the pending timeout is
     * always removed.
     */
    public void stopPlaying() {
        // Make sure we are playing.
        if (alarming) {
            alarming = false;

            // Stop audio playing
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            // Stop vibrator
            vibrator.cancel();

        }
        cancelTimeout();
    }

}
