package com.draririx.talkingclock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.Settings;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.draririx.libs.util.Utils;
import com.draririx.talkingclock.R;
import com.draririx.talkingclock.demo.util.DemoVersionUtils;
import com.draririx.talkingclock.util.PrefsUtils;

/**
 * The settings screen. The list settings are stored as the ints that PrefsUtils reads.
 */
public class SettingsActivity extends SherlockPreferenceActivity implements Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.settings_title);
		addPreferencesFromResource(R.xml.settings);

		bindIntList(R.string.settings_volume_key, PrefsUtils.getVolume(this));
		bindIntList(R.string.settings_language_key, PrefsUtils.getLanguage(this));
		bindIntList(R.string.settings_notification_key, PrefsUtils.getNotificationSetting(this));
		bindIntList(R.string.settings_quick_clock_frequency_key, PrefsUtils.getQuickClockFrequency(this));
		bindIntList(R.string.settings_talking_format_time_key, PrefsUtils.getTimeFormat(this));
		updateTimeFormatList(PrefsUtils.getLanguage(this));

		findPreference(R.string.settings_tts_engine_key).setSummary(
				Utils.getTtsEngineLabel(this, Settings.Secure.getString(getContentResolver(), Settings.Secure.TTS_DEFAULT_SYNTH)));
		findPreference(R.string.settings_tts_engine_key).setOnPreferenceClickListener(this);
		findPreference(R.string.settings_showcase_clear_key).setOnPreferenceClickListener(this);
		Preference buy = findPreference(R.string.settings_buy_full_key);
		buy.setOnPreferenceClickListener(this);
		buy.setEnabled(MyApplication.isPaidVersion(this) && MyApplication.storeSupported);
		try {
			findPreference(R.string.settings_version_key).setSummary(
					getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private Preference findPreference(int keyResId) {
		return findPreference(getString(keyResId));
	}

	private void bindIntList(int keyResId, int value) {
		ListPreference preference = (ListPreference) findPreference(keyResId);
		preference.setValue(String.valueOf(value));
		preference.setSummary(preference.getEntry());
		preference.setOnPreferenceChangeListener(this);
	}

	/**
	 * Only Polish and Russian have a choice of time format, each with its own list.
	 */
	private void updateTimeFormatList(int language) {
		ListPreference preference = (ListPreference) findPreference(R.string.settings_talking_format_time_key);
		boolean russian = language == 5;
		preference.setEntries(russian ? R.array.talking_format_time_array_ru : R.array.talking_format_time_array_pl);
		preference.setEntryValues(russian ? R.array.talking_format_time_values_array_ru
				: R.array.talking_format_time_values_array_pl);
		preference.setEnabled(russian || language == 0);
		preference.setSummary(preference.getEntry());
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		int value = Integer.parseInt((String) newValue);
		if (preference.getKey().equals(getString(R.string.settings_notification_key))) {
			PrefsUtils.setNotificationSetting(this, value);
		} else {
			PrefsUtils.getDefaultPreferences(this).edit().putInt(preference.getKey(), value).commit();
		}
		ListPreference list = (ListPreference) preference;
		list.setValue((String) newValue);
		list.setSummary(list.getEntry());
		if (preference.getKey().equals(getString(R.string.settings_language_key))) {
			updateTimeFormatList(value);
		}
		return false;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		if (key.equals(getString(R.string.settings_tts_engine_key))) {
			startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
		} else if (key.equals(getString(R.string.settings_showcase_clear_key))) {
			getSharedPreferences("showcase_internal", Context.MODE_PRIVATE).edit().clear().commit();
			Utils.showShortToast(this, R.string.settings_showcase_clear_text);
		} else if (key.equals(getString(R.string.settings_buy_full_key))) {
			DemoVersionUtils.openPlayStore(this);
		}
		return true;
	}
}
