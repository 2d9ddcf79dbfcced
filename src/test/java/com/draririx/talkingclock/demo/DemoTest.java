/*
 * Tests the demo build's timed session from start to end. Turning the switch on in
 * DemoMainActivity starts interstitial loads and schedules a session-end alarm 30 minutes ahead,
 * shown as remaining minutes in the action bar. Delivering that alarm's intent to
 * DemoVersionSessionEndedReceiver turns the master switch off, cancels armed talks, posts a
 * notification and starts the main activity again. The reopened activity shows a dialog whose
 * positive button opens the store URL. A talk intent captured before the session ended is then
 * delivered and must play nothing.
 */
package com.draririx.talkingclock.demo;

import static com.draririx.talkingclock.TestSupport.context;
import static com.draririx.talkingclock.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.draririx.talkingclock.R;
import com.draririx.talkingclock.TestSupport;
import com.draririx.talkingclock.demo.receiver.DemoVersionSessionEndedReceiver;
import com.draririx.talkingclock.demo.ui.activity.DemoMainActivity;
import com.draririx.talkingclock.demo.util.DemoVersionUtils;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.receiver.MyTalkingReceiver;
import com.draririx.talkingclock.ui.activity.MyApplication;
import com.draririx.talkingclock.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {
    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    /**
     * The custom switch and remaining-time text live in the platform action bar, found through the
     * system "android" id namespace rather than the app's R.
     */
    private static View actionBar(DemoMainActivity main) {
        return main.getWindow().getDecorView().findViewById(Resources.getSystem().getIdentifier("action_bar", "id", "android"));
    }

    /**
     * Reads the activity's private retryCount by reflection; the test treats it as the number of
     * ad loads made so far.
     */
    private static int adLoads(DemoMainActivity main) throws Exception {
        Field retryCount = DemoMainActivity.class.getDeclaredField("retryCount");
        retryCount.setAccessible(true);
        return retryCount.getInt(main);
    }

    @Test
    public void demoSessionEndsWithNotificationDialogAndSilence() throws Exception {
        TalkingPeriod period = TestSupport.storeActivePeriod(TalkingPeriod.TalkingType.CLOCK);
        ActivityController<DemoMainActivity> controller = Robolectric.buildActivity(DemoMainActivity.class).setup();
        DemoMainActivity main = controller.get();
        actionBar(main).findViewById(R.id.switchView).performClick();
        // Before idling, only the load started by the click has run.
        assertEquals("the switch loads the interstitial once", 1, adLoads(main));
        // Idling lets the queued retries run until the counter stops at 10.
        idle();
        assertEquals("failed loads are retried up to 10 loads in all", 10, adLoads(main));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
        // Finds the scheduled alarm whose PendingIntent carries ACTION_SESSION_ENDED; if several
        // match, the last one wins.
        ShadowAlarmManager.ScheduledAlarm sessionEnd = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            if (DemoVersionUtils.ACTION_SESSION_ENDED.equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
                sessionEnd = alarm;
        // The trigger must be 30 × 60 × 1000 = 1,800,000 ms after now, give or take one second.
        assertEquals(SystemClock.elapsedRealtime() + 30 * 60 * 1000L, sessionEnd.triggerAtTime, 1000);
        String remaining = ((TextView) actionBar(main).findViewById(R.id.textView)).getText().toString();
        // Either 29 or 30 is accepted, so the check doesn't depend on how a part-minute already
        // spent is counted.
        assertTrue(remaining, remaining.matches("Demo: (29|30) minutes"));

        // The session ends while the app is in the background.
        Intent talk = TestSupport.armedTalk(period);
        controller.pause().stop();
        // Moving the clock 31 minutes on puts it past the 30-minute session.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        // The saved intent is handed to the receiver directly instead of waiting for AlarmManager
        // to fire.
        new DemoVersionSessionEndedReceiver().onReceive(context(), shadowOf(sessionEnd.operation).getSavedIntent());
        assertFalse(PrefsUtils.isMasterSwitchOn(context()));
        assertNull(TestSupport.armedTalk(period));
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(-99));
        Intent reopen = shadowOf(context()).getNextStartedActivity();
        assertEquals(DemoMainActivity.class.getName(), reopen.getComponent().getClassName());
        // The intent the receiver started is passed through newIntent on restart, so the activity
        // reacts to the reopening as it would on a device.
        controller.restart().newIntent(reopen).resume();
        idle();
        assertFalse(((CompoundButton) actionBar(main).findViewById(R.id.switchView)).isChecked());
        AlertDialog demo = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(demo.isShowing());
        demo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(context()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(MyApplication.storeUrl, store.getDataString());

        // Playback is captured from here, so only what the stale talk intent plays is counted.
        List<DataSource> played = TestSupport.capturePlayback();
        new MyTalkingReceiver().onReceive(context(), talk);
        idle();
        assertEquals(0, played.size());
    }
}
