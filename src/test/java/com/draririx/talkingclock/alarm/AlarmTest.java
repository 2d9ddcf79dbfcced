/*
 * Robolectric tests of what happens when a period ends. An ALARM end event starts the AlarmKlaxon
 * service, plays one sound and posts a full-screen alarm screen. On that screen, a drag on the
 * glow pad either snoozes for ten minutes or dismisses. TTS and CUSTOM end events speak the stored
 * text or play the stored file. setUp gives each test a fresh app, a playback recorder and a
 * master switch setting. Periods come from TestSupport.storeActivePeriod, and the tests hand its
 * armed end alarm to MyTalkingReceiver themselves.
 */
package com.draririx.talkingclock.alarm;

import static com.draririx.talkingclock.TestSupport.context;
import static com.draririx.talkingclock.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;

import com.draririx.talkingclock.R;
import com.draririx.talkingclock.TestSupport;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingPeriodDao;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.entity.TalkingPeriod.EndEvent;
import com.draririx.talkingclock.receiver.MyTalkingReceiver;
import com.draririx.talkingclock.ui.activity.AlarmDialogActivity;
import com.draririx.talkingclock.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private List<DataSource> played;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        TestSupport.freshApp();
        played = TestSupport.capturePlayback();
        notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        MainActivity.applyMasterSwitch(context(), false, true, true, true);
    }

    private TalkingPeriod storePeriod(EndEvent endEvent, String arg) {
        TalkingPeriod period = TestSupport.storeActivePeriod(TalkingPeriod.TalkingType.CLOCK);
        // The end event and its argument are set after storeActivePeriod has already armed the
        // alarms, then saved.
        period.setEndEvent(endEvent);
        period.setEndEventArg(arg);
        period.save(context());
        return period;
    }

    /** Delivers the end alarm and starts the service it asks for; returns the alarm screen's intent. */
    private Intent ring(Intent endAlarm, ServiceController<AlarmKlaxon>[] klaxon) {
        // The receiver is called directly with the armed intent, in place of the alarm manager
        // firing it.
        new MyTalkingReceiver().onReceive(context(), endAlarm);
        idle();
        // Robolectric only records the service start, so the service is built and given one start
        // command by hand.
        Intent start = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AlarmKlaxon.class.getName(), start.getComponent().getClassName());
        // Returned through klaxon[0], since Java has no out parameters; the caller checks whether
        // it stopped itself and then destroys it.
        klaxon[0] = Robolectric.buildService(AlarmKlaxon.class, start).create().startCommand(0, 1);
        Notification notification = shadowOf(notifications).getNotification(876);
        assertEquals(2, notification.actions.length);
        // Notification 876 carries two actions and a full-screen intent; the intent saved in that
        // full-screen intent is the alarm screen's.
        return shadowOf(notification.fullScreenIntent).getSavedIntent();
    }

    private void drag(View pad, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // Down at the centre of a 300 by 300 pad and up at the target 300 ms later; x 0 is the
        // left target and x 300 the right, both at mid height.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 150, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void alarmRingsAndIsDismissedOrSnoozedAndRingsAgain() {
        TalkingPeriod period = storePeriod(EndEvent.ALARM, null);
        ServiceController<AlarmKlaxon>[] klaxon = new ServiceController[1];
        Intent screen = ring(TestSupport.armed("com.draririx.talkingclock.clock_end_event_" + period.getId()), klaxon);
        assertEquals(AlarmDialogActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(1, played.size());

        // A drag to the left target snoozes: the sound stops and the snooze alarm is armed.
        AlarmDialogActivity dialog = Robolectric.buildActivity(AlarmDialogActivity.class, screen).setup().get();
        View pad = dialog.findViewById(R.id.glowPadView);
        // Laid out by hand so the pad has a real size for the targets the drag aims at.
        pad.layout(0, 0, 300, 300);
        drag(pad, 0, 150);
        assertTrue(dialog.isFinishing());
        assertTrue(shadowOf(klaxon[0].get()).isStoppedBySelf());
        klaxon[0].destroy();
        long snoozedUntil = new TalkingPeriodDao().findById(DbHelper.getInstance(context()), period.getId()).getSnoozeMillis();
        // A ten-minute snooze: now plus 600000 ms, allowing one second either way.
        assertEquals(SystemClock.elapsedRealtime() + 10 * 60 * 1000L, snoozedUntil, 1000);
        Intent snooze = TestSupport.armed("com.draririx.talkingclock.clock_snoozed_end_event_" + period.getId());
        assertNotNull(snooze);

        // The snooze alarm rings again; a drag to the right target dismisses for good.
        screen = ring(snooze, klaxon);
        // The second ring plays a second sound, so the recorder holds two sources.
        assertEquals(2, played.size());
        dialog = Robolectric.buildActivity(AlarmDialogActivity.class, screen).setup().get();
        pad = dialog.findViewById(R.id.glowPadView);
        pad.layout(0, 0, 300, 300);
        drag(pad, 300, 150);
        assertTrue(shadowOf(klaxon[0].get()).isStoppedBySelf());
        klaxon[0].destroy();
        idle();
        // Once the alarm is dismissed, the notification is gone.
        assertNull(shadowOf(notifications).getNotification(876));
        assertFalse("a period that does not repeat is switched off",
                new TalkingPeriodDao().findById(DbHelper.getInstance(context()), period.getId()).isEnabledInBackground());
        assertNull("and keeps no talk alarm", TestSupport.armedTalk(period));
        assertNull("nor end alarm", TestSupport.armed("com.draririx.talkingclock.clock_end_event_" + period.getId()));
    }

    @Test
    public void ttsAndCustomEndEventsPlay() throws Exception {
        TalkingPeriod tts = storePeriod(EndEvent.TTS, "Take the cake out");
        new MyTalkingReceiver().onReceive(context(), TestSupport.armed("com.draririx.talkingclock.clock_end_event_" + tts.getId()));
        idle();
        // The speech engine reports that it is ready.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Take the cake out", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // The CUSTOM end event's argument is the path of this file in the app's files dir.
        File clip = new File(context().getFilesDir(), "end-clip");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[] { 1, 2, 3 });
        }
        TalkingPeriod custom = storePeriod(EndEvent.CUSTOM, clip.getPath());
        new MyTalkingReceiver().onReceive(context(), TestSupport.armed("com.draririx.talkingclock.clock_end_event_" + custom.getId()));
        idle();
        // A file source is recorded as offset 0, so "0" in played shows that the clip was handed
        // to a player.
        assertTrue(played.contains(DataSource.toDataSource("0")));
    }
}
