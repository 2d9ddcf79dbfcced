/*
 * Tests what AudioHelper and MyTalkingReceiver play. It covers the raw clips chosen for a spoken
 * time in two languages, a time waiting behind a text-to-speech text until the engine starts, and
 * the user's stream volume being given back. It also checks that a stopped or cancelled time plays
 * only its first clip, a talk alarm plays and arms the next one, the master switch silences talks,
 * and a custom period plays its recorded file. setUp captures every played source into played.
 * assertPlayed compares it with the sources TestSupport builds from raw names and then clears it.
 * deliver runs the receiver and advances the main looper five seconds so queued clips finish.
 */
package com.draririx.talkingclock.receiver;

import static com.draririx.talkingclock.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.draririx.libs.entity.HoursMinutes;
import com.draririx.talkingclock.TestSupport;
import com.draririx.talkingclock.audio.AudioHelper;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingItemDao;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.ui.activity.MainActivity;
import com.draririx.talkingclock.util.ClockUtils;
import com.draririx.talkingclock.util.MyAlarmManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeakTest {
    /**
     * Each source handed to a player is added here in play order by TestSupport.capturePlayback.
     */
    private List<DataSource> played;

    @Before
    public void setUp() {
        TestSupport.freshApp();
        played = TestSupport.capturePlayback();
    }

    private void assertPlayed(List<String> rawNames) {
        // The list of names doubles as the failure message, and clearing afterwards keeps later
        // checks to new clips only.
        assertEquals(rawNames.toString(), TestSupport.rawSources(rawNames), played);
        played.clear();
    }

    private void deliver(Intent intent) {
        new MyTalkingReceiver().onReceive(context(), intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void clockTimeIsSpokenByEachLanguagesRules() throws Exception {
        // The third argument picks the language: 1 gives English clips en_10, en_15 for 10:15, and
        // 0 gives the Polish clips pl_21h, pl_40 for 21:40.
        AudioHelper.playSpokenTime(context(), new HoursMinutes(10, 15, 0), 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertPlayed(Arrays.asList("en_10", "en_15"));
        AudioHelper.playSpokenTime(context(), new HoursMinutes(21, 40, 0), 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertPlayed(Arrays.asList("pl_21h", "pl_40"));
    }

    @Test
    public void partsPlayOneAtATimeAndGiveTheUsersVolumeBack() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        int stream = AudioHelper.getVolumeControlStream(context());
        // Volume is set to 3 so that a change, and its restoration, can be seen.
        audio.setStreamVolume(stream, 3, 0);

        // A talk that comes while a spoken text waits for the engine waits for the text.
        AudioHelper.playAlternateSpokenText(context(), "Tea is ready", 1);
        // This time is queued behind the text, which waits for the engine to start.
        AudioHelper.playSpokenTime(context(), new HoursMinutes(10, 15, 0), 1, 1);
        assertEquals(0, played.size());
        // The volume is already changed while the parts wait, before any clip plays.
        assertTrue(audio.getStreamVolume(stream) != 3);
        // Calling the captured listener with SUCCESS stands for the engine finishing start-up,
        // which releases the queue.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertPlayed(Arrays.asList("en_10", "en_15"));
        assertEquals(3, audio.getStreamVolume(stream));

        // Speech stopped, or whose period is switched off, while a clip plays.
        AudioHelper.playSpokenTime(context(), new HoursMinutes(10, 15, 0), 1, 1);
        AudioHelper.stopAudio();
        assertEquals(3, audio.getStreamVolume(stream));
        TalkingItem item = new TalkingItem();
        item.getPeriods().add(new TalkingPeriod());
        item.getPeriods().get(0).setId(7);
        // The fourth argument is the period id, 7 here, which cancelTalkingItem matches through
        // the item's only period.
        AudioHelper.playSpokenTime(context(), new HoursMinutes(10, 15, 0), 1, 7);
        AudioHelper.cancelTalkingItem(item);
        assertEquals(3, audio.getStreamVolume(stream));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Each of the two times played only its first clip, en_10, before being cut off.
        assertPlayed(Arrays.asList("en_10", "en_10"));
    }

    @Test
    public void talkAlarmPlaysTheElapsedTimeAndArmsTheNextTalk() throws Exception {
        // Called with false, true the switch goes on; other tests pass true, false to turn it off.
        MainActivity.applyMasterSwitch(context(), false, true, true, true);
        TalkingPeriod period = TestSupport.storeActivePeriod(TalkingPeriod.TalkingType.STOPWATCH);
        Intent talk = TestSupport.armedTalk(period);
        // The talk carries its period's start time, used below to find the next alarm.
        long start = talk.getLongExtra("start_time_millis", 0);
        deliver(talk);

        assertPlayed(TestSupport.spokenNames(0, 15, 1));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
        boolean nextArmed = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            nextArmed |= alarm.triggerAtTime == start + 20 * 60 * 1000L;
        assertTrue("the next talk, five minutes on, is armed", nextArmed);
    }

    @Test
    public void nothingIsSpokenWithTheMasterSwitchOff() {
        TalkingPeriod period = TestSupport.storeActivePeriod(TalkingPeriod.TalkingType.CLOCK);
        MainActivity.applyMasterSwitch(context(), false, true, true, true);
        // The talk is armed while the switch is on, then the switch goes off, so the delivered
        // intent is stale.
        Intent talk = TestSupport.armedTalk(period);
        MainActivity.applyMasterSwitch(context(), true, false, true, true);
        deliver(talk);
        assertEquals(0, played.size());
    }

    @Test
    public void customPeriodPlaysItsRecordedFile() throws Exception {
        MainActivity.applyMasterSwitch(context(), false, true, true, true);
        File clip = new File(context().getFilesDir(), "clip");
        // The clip's content doesn't matter; the file only has to exist at the path.
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[] { 1, 2, 3 });
        }
        TalkingItem item = new TalkingItem();
        TalkingPeriod period = TestSupport.storeActivePeriod(TalkingPeriod.TalkingType.CUSTOM);
        // The item is reloaded by the period's parent id so that saving it updates the stored row
        // rather than adding one.
        item = new TalkingItemDao().findById(DbHelper.getInstance(context()), period.getParentId());
        item.getPeriods().get(0).setCustomAudioFilePath(clip.getPath());
        new TalkingItemDao().save(DbHelper.getInstance(context()), item);
        deliver(TestSupport.armedTalk(item.getPeriods().get(0)));
        // Exactly one source plays, so none of the spoken-time clips are used for a custom period.
        assertEquals(Arrays.asList(DataSource.toDataSource("0")), played);
    }
}
