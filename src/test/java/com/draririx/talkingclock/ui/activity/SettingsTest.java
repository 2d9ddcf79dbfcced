/*
 * Checks that the settings screen shows all of its preferences and that values picked there reach
 * the rest of the app at once. The first test opens the settings from the demo main menu and picks
 * a volume, a language and a notification value. After each pick it checks the stored value or its
 * effect: the level read back, the clips a triggered talk plays, and the ongoing notification. The
 * second test checks the warning shown when the master switch is turned on while the speech stream
 * is muted, and that its "don't ask" choice is kept.
 */
package com.draririx.talkingclock.ui.activity;

import static com.draririx.talkingclock.TestSupport.context;
import static com.draririx.talkingclock.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.CheckBox;

import com.draririx.talkingclock.R;
import com.draririx.talkingclock.TestSupport;
import com.draririx.talkingclock.audio.AudioHelper;
import com.draririx.talkingclock.demo.ui.activity.DemoMainActivity;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.receiver.MyTalkingReceiver;
import com.draririx.talkingclock.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    @SuppressWarnings("deprecation")
    private static void choose(SettingsActivity settings, int keyResId, String value) {
        ListPreference preference = (ListPreference) settings.findPreference(context().getString(keyResId));
        // What the list dialog does with the picked entry.
        if (preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value))
            preference.setValue(value);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void settingsAreStoredAsThePreferencesAreRead() throws Exception {
        DemoMainActivity main = Robolectric.buildActivity(DemoMainActivity.class).setup().get();
        // The settings screen is started by an intent from the main menu, so that intent is taken
        // from the shadow and used to build the activity.
        shadowOf(main).clickMenuItem(R.id.settingsButton);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The loop fails on the first key whose preference is missing from the screen.
        for (int key : new int[] { R.string.settings_volume_key, R.string.settings_language_key,
                R.string.settings_talking_format_time_key, R.string.settings_tts_engine_key,
                R.string.settings_notification_key, R.string.settings_quick_clock_frequency_key,
                R.string.settings_quick_clock_leave_alert_key, R.string.settings_media_volume_alert_key,
                R.string.settings_showcase_clear_key, R.string.settings_talking_item_default_color_mode_key,
                R.string.settings_buy_full_key, R.string.settings_version_key })
            assertNotNull(settings.findPreference(context().getString(key)));

        choose(settings, R.string.settings_volume_key, "40");
        assertEquals(40, PrefsUtils.getVolume(context()));

        // A talk is spoken only with the master switch on and an active period stored, so both are
        // set up before the receiver is fired by hand.
        PrefsUtils.setMasterSwitch(context(), true);
        TalkingPeriod period = TestSupport.storeActivePeriod(TalkingPeriod.TalkingType.STOPWATCH);
        choose(settings, R.string.settings_language_key, "2");
        List<DataSource> played = TestSupport.capturePlayback();
        new MyTalkingReceiver().onReceive(context(), TestSupport.armedTalk(period));
        // Playback is posted to the main looper, so it is run forward five seconds before the
        // captured sources are compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, PrefsUtils.getLanguage(context()));
        // The clips played must equal the list TestSupport builds for these arguments. This shows
        // that the language chosen a moment earlier is used by the very next talk.
        assertEquals(TestSupport.rawSources(TestSupport.spokenNames(0, 15, 2)), played);

        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        com.draririx.talkingclock.util.NotificationUtils.updateNotification(context(), true);
        // The ongoing notification has id -100. It must exist before the pick, so that its absence
        // afterwards proves the pick cancelled it.
        assertNotNull(shadowOf(notifications).getNotification(-100));
        choose(settings, R.string.settings_notification_key, "-3");
        assertNull(shadowOf(notifications).getNotification(-100));
    }

    private static void flipMasterSwitch(DemoMainActivity main) {
        // The switch in the action bar, not the ones in the list rows.
        int actionBar = Resources.getSystem().getIdentifier("action_bar", "id", "android");
        main.getWindow().getDecorView().findViewById(actionBar).findViewById(R.id.switchView).performClick();
        idle();
    }

    @Test
    public void switchingOnWithTheSpeechMutedWarnsUntilToldNotTo() {
        TestSupport.storeActivePeriod(TalkingPeriod.TalkingType.CLOCK);
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // Setting the default speech stream to volume 0 is the condition that brings up the
        // warning on switch-on.
        audio.setStreamVolume(AudioHelper.defaultVolumeStream, 0, 0);
        DemoMainActivity main = Robolectric.buildActivity(DemoMainActivity.class).setup().get();
        flipMasterSwitch(main);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        ((CheckBox) warning.findViewById(R.id.checkBox)).setChecked(true);
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(PrefsUtils.isMediaVolumeAlertEnabled(context()));

        // The switch is turned off and then on again. If no new dialog was shown on switch-on, the
        // latest dialog is still the first warning object.
        flipMasterSwitch(main);
        flipMasterSwitch(main);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == warning);
    }
}
