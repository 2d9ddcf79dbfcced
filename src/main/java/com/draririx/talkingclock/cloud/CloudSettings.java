/*
 * Stores the ADM registration id and whether the server has taken it, in a private preference file
 * reached through the application context. Saving a new id clears the sent flag, and
 * markRegistrationIdSent sets it again.
 */
package com.draririx.talkingclock.cloud;

import android.content.Context;
import android.content.SharedPreferences;

public class CloudSettings {
	
	public static boolean isRegistrationIdSent(Context context) {
		// False when nothing has been stored yet.
		return getPrefs(context).getBoolean("adm_registration_id_sent", false);
	}
	
	/**
	 * A new id has not reached the server yet.
	 */
	public static void saveRegistrationId(Context context, String registrationId) {
		// commit writes synchronously on the calling thread.
		getPrefs(context).edit().putString("adm_registration_id", registrationId)
				.putBoolean("adm_registration_id_sent", false).commit();
	}

	public static String getRegistrationId(Context context) {
		// Null until an id has been saved.
		return getPrefs(context).getString("adm_registration_id", null);
	}

	public static void markRegistrationIdSent(Context context) {
		getPrefs(context).edit().putBoolean("adm_registration_id_sent", true).commit();
	}
	
	private static SharedPreferences getPrefs(Context context) {
		// Going through the application context gives the same file whatever context the caller
		// passes.
		return context.getApplicationContext().getSharedPreferences("cloud_settings_prefs", Context.MODE_PRIVATE);
	}
}
