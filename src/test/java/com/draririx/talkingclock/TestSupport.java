/*
 * Helpers for the Robolectric tests. They reset static state between tests, make AsyncTask work
 * and media playback observable, read which alarms are armed, store items and periods, and collect
 * view texts. The test classes here call freshApp first in setUp. capturePlayback returns a live
 * list that fills whenever a player asks for media info, and the alarm readers find alarms by the
 * action of their saved intent.
 */
package com.draririx.talkingclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draririx.libs.entity.HoursMinutes;
import com.draririx.talkingclock.audio.AudioHelper;
import com.draririx.talkingclock.audio.AudioQueuePlayer;
import com.draririx.talkingclock.audio.AudioSpokenEntityPart;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingItemDao;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.util.ActivityGoesForegroundHelper;
import com.draririx.talkingclock.util.ClockUtils;
import com.draririx.talkingclock.util.MyAlarmManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Shared helpers: background tasks run at once, and the alarms armed are read by action.
 */
public class TestSupport {
    public static android.app.Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * State that a process would lose when the app ends outlives a test's application here: the
     * database helpers, the speech engine and the count of started activities. Each test starts
     * without them.
     */
    public static void freshApp() {
        try {
            // The fields are reached by reflection, so renaming one makes every test fail in setUp
            // with a RuntimeException.
            Field started = ActivityGoesForegroundHelper.class.getDeclaredField("activityCount");
            started.setAccessible(true);
            started.setInt(null, 0);
            Field engine = AudioQueuePlayer.class.getDeclaredField("tts");
            engine.setAccessible(true);
            engine.set(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Each helper's singleton is closed before its field is cleared, so the next test does not
        // reuse an open database from an earlier application.
        for (String helper : new String[] { "com.draririx.talkingclock.db.DbHelper", "com.draririx.libs.moboalerts.MoboAlertsDbHelper" }) {
            try {
                Field instance = Class.forName(helper).getDeclaredField("instance");
                instance.setAccessible(true);
                if (instance.get(null) != null)
                    ((android.database.sqlite.SQLiteOpenHelper) instance.get(null)).close();
                instance.set(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void runTasksInline() {
        // AsyncTasks run on the calling thread as soon as they are executed, so their results can
        // be asserted straight after.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    /** Collects what MediaPlayers are handed: a raw clip as its offset in the package, a file as "0". */
    public static List<DataSource> capturePlayback() {
        final List<DataSource> played = new ArrayList<DataSource>();
        // rawSources builds its expected values with the same offset rule, so a recorded source
        // and an expected one compare equal.
        DataSource.setFileDescriptorTransform(new DataSource.FileDescriptorTransform() {
            @Override
            public String toString(FileDescriptor fd, long offset) {
                return String.valueOf(offset);
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Each player that asks for media info is recorded; the info gives a 10 ms
                // duration and no preparation delay.
                played.add(source);
                return new ShadowMediaPlayer.MediaInfo(10, 0);
            }
        });
        return played;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ArrayList<String> alarmActions() {
        // One entry per scheduled alarm, in the order the shadow lists them, with duplicates kept.
        ArrayList<String> actions = new ArrayList<String>();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        return actions;
    }

    public static ArrayList<TalkingItem> storedItems() {
        return new TalkingItemDao().findAll(DbHelper.getInstance(context()), null);
    }

    /** Items with one active period each, at 8:00 for an hour; no alarm is armed. */
    public static void storeItems(String... names) {
        for (String name : names) {
            // For each name, in turn, an item is built and saved; an empty list of names stores
            // nothing.
            TalkingItem item = new TalkingItem();
            item.setName(name);
            TalkingPeriod period = new TalkingPeriod(8 * 3600, 3600);
            period.setEnabledInBackground(true);
            item.getPeriods().add(period);
            new TalkingItemDao().save(DbHelper.getInstance(context()), item);
        }
    }

    /** A period of the given type that started 15 minutes ago and lasts three hours. */
    public static TalkingPeriod storeActivePeriod(TalkingPeriod.TalkingType type) {
        TalkingItem item = new TalkingItem();
        item.setName("Run");
        // For example, at 10:00 the start is 36000 - 900 = 35100 seconds, that is 09:45, so the
        // period runs until 12:45.
        int start = ClockUtils.getCurrentHoursMinutes(false).toSeconds() - 15 * 60;
        TalkingPeriod period = new TalkingPeriod(start, 3 * 3600);
        period.setType(type);
        period.setEnabledInBackground(true);
        item.getPeriods().add(period);
        new TalkingItemDao().save(DbHelper.getInstance(context()), item);
        // Arms the item's alarms, which armed, armedTalk and armedTalkAt then find by action.
        MyAlarmManager.resetAlarmsForItem(context(), item, true);
        return period;
    }

    /**
     * Returns the first alarm whose saved intent has the given action, or null when there is none.
     */
    private static ShadowAlarmManager.ScheduledAlarm scheduled(String action) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getAction().equals(action))
                return alarm;
        }
        return null;
    }

    /** The intent of the armed alarm with that action, or null. */
    public static Intent armed(String action) {
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled(action);
        return alarm == null ? null : shadowOf(alarm.operation).getSavedIntent();
    }

    /** When the armed talk alarm of the period goes off. */
    public static long armedTalkAt(TalkingPeriod period) {
        // Throws NullPointerException when no talk alarm is armed for the period, while armedTalk
        // returns null in that case.
        return scheduled("com.draririx.talkingclock.clock_" + period.getId()).getTriggerAtMs();
    }

    public static Intent armedTalk(TalkingPeriod period) {
        return armed("com.draririx.talkingclock.clock_" + period.getId());
    }


    /** The clips that say a duration in a language. */
    public static List<String> spokenNames(int hours, int minutes, int language) {
        List<String> names = new ArrayList<String>();
        // The seconds are zero; each part's value is collected in the order the parts come.
        for (AudioSpokenEntityPart part : AudioHelper.buildSpokenTime(new HoursMinutes(hours, minutes, 0), language, 1).getParts())
            names.add(part.getValue());
        return names;
    }

    /** The sources a player is handed for these raw clips, as capturePlayback records them. */
    public static List<DataSource> rawSources(List<String> rawNames) {
        List<DataSource> sources = new ArrayList<DataSource>();
        for (String name : rawNames) {
            // A name with no raw resource gives id 0, and opening that id then throws.
            int id = context().getResources().getIdentifier(name, "raw", context().getPackageName());
            try (AssetFileDescriptor clip = context().getResources().openRawResourceFd(id)) {
                // Stored as the clip's start offset in text form, matching capturePlayback's
                // transform, so a played raw clip equals its entry here.
                sources.add(DataSource.toDataSource(String.valueOf(clip.getStartOffset())));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return sources;
    }

    /** The texts of the visible views, in drawing order. */
    public static void collectTexts(View view, ArrayList<String> texts) {
        // An invisible or gone view hides its whole subtree, so the method returns before visiting
        // the children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts are skipped; the walk is depth first, with a parent's text before its
        // children's.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
