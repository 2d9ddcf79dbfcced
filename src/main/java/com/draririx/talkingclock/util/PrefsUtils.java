/*
 * Typed getters and setters over the default SharedPreferences supplied by the library base class,
 * each with its own key and default value. Setters write with commit, so the value is stored
 * before they return. The master switch and notification setters also notify BackupManager, and
 * the notification setter reposts the notification, which reads the value just committed.
 */
package com.draririx.talkingclock.util;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;

import com.draririx.talkingclock.R;
import com.draririx.talkingclock.audio.AudioHelper;

import java.util.Random;

public class PrefsUtils extends com.draririx.libs.util.PrefsUtils {
    public static void setMasterSwitch(Context context, boolean isOn) {
        // Switching off broadcasts ALARM_DISMISS and stops audio before the flag is stored, so
        // playback ends by the time the switch reads false.
        if (!isOn) {
            //stop any previously playing audio immediately
            context.sendBroadcast(new Intent("com.draririx.talkingclock.alarm.ALARM_DISMISS"));
            AudioHelper.stopAudio();
        }
        getDefaultPreferences(context).edit().putBoolean("master_switch", isOn).commit();
        new BackupManager(context).dataChanged();
    }

    public static void setNotificationSetting(Context context, int value) {
        // The commit must finish before refreshNotification runs, because showOrCancelNotification
        // reads this setting back to choose the priority.
        getDefaultPreferences(context).edit().putInt(context.getString(R.string.settings_notification_key), value).commit();
        NotificationUtils.refreshNotification(context);
        new BackupManager(context).dataChanged();
    }

    public static void setMediaVolumeAlert(Context context, boolean value) {
        getDefaultPreferences(context).edit().putBoolean(context.getString(R.string.settings_media_volume_alert_key), value).commit();
    }

    public static boolean isMasterSwitchOn(Context context) {
        // Defaults to off; updateNotification then cancels the ongoing notification, and
        // toggleSnooze arms no snooze alarm.
        return getDefaultPreferences(context).getBoolean("master_switch", false);
    }

    public static int getNotificationSetting(Context context) {
        // Defaults to 1. NotificationUtils uses the value as the notification priority and hides
        // the notification at -3 or lower.
        return getDefaultPreferences(context).getInt(context.getString(R.string.settings_notification_key), 1);
    }

    public static void setDefaultColorModeFirstTime(Context context, boolean value) {
        getDefaultPreferences(context).edit().putBoolean(context.getString(R.string.settings_talking_item_default_color_mode_first_time_key), value).commit();
    }

    public static void setDefaultColorMode(Context context, int value) {
        getDefaultPreferences(context).edit().putInt(context.getString(R.string.settings_talking_item_default_color_mode_key), value).commit();
    }

    public static void setDefaultColor(Context context, int value) {
        getDefaultPreferences(context).edit().putInt(context.getString(R.string.settings_talking_item_default_color_key), value).commit();
    }

    public static int getDialogTheme(Context context) {
        // Ignores its context and always returns the light picker dialog style.
        return R.style.BetterPickersDialogFragment_Light;
    }

    public static int getTimeFormat(Context context) {
        return getDefaultPreferences(context).getInt(context.getString(R.string.settings_talking_format_time_key), 0);
    }

    public static int pickColor(Context context) {
        // Mode 1 returns a random palette index from 0 to one less than the palette size. Every
        // other mode, including the default 2, returns the stored default color, which is 0 unless
        // set. Random.nextInt throws IllegalArgumentException when the palette size is 0.
        switch (PrefsUtils.getDefaultColorMode(context)) {
            case 1:
                final Random random = new Random();
                return random.nextInt(ColorUtils.getPaletteSize(context));
            default:
                return getDefaultColor(context);
        }
    }

    public static int getDefaultColorMode(Context context) {
        return getDefaultPreferences(context).getInt(context.getString(R.string.settings_talking_item_default_color_mode_key), 2);
    }

    public static int getDefaultColor(Context context) {
        return getDefaultPreferences(context).getInt(context.getString(R.string.settings_talking_item_default_color_key), 0);
    }

    public static boolean isDefaultColorModeFirstTime(Context context) {
        return getDefaultPreferences(context).getBoolean(context.getString(R.string.settings_talking_item_default_color_mode_first_time_key), true);
    }

    public static boolean isMediaVolumeAlertEnabled(Context context) {
        return getDefaultPreferences(context).getBoolean(context.getString(R.string.settings_media_volume_alert_key), true);
    }

    public static int getVolume(Context context) {
        return getDefaultPreferences(context).getInt(context.getString(R.string.settings_volume_key), 90);
    }

    public static int getLanguage(Context context) {
        // The default language comes from an integer resource, so it follows the resource
        // configuration.
        return getDefaultPreferences(context).getInt(context.getString(R.string.settings_language_key), context.getResources().getInteger(R.integer.language_audio_default));
    }

    public static int getQuickClockFrequency(Context context) {
        // Defaults to 5 * 60 = 300 when nothing has been stored.
        return getDefaultPreferences(context).getInt(context.getString(R.string.settings_quick_clock_frequency_key), 5 * 60);
    }

    public static void setQuickClockFrequency(Context context, int quickClockFrequency) {
        getDefaultPreferences(context).edit().putInt(context.getString(R.string.settings_quick_clock_frequency_key), quickClockFrequency).commit();
    }

    public static boolean isQuickClockLeaveAlert(Context context) {
        return getDefaultPreferences(context).getBoolean(context.getString(R.string.settings_quick_clock_leave_alert_key), true);
    }

    public static void setQuickClockLeaveAlert(Context context, boolean value) {
        getDefaultPreferences(context).edit().putBoolean(context.getString(R.string.settings_quick_clock_leave_alert_key), value).commit();
    }
}
