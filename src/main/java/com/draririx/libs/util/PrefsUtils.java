/*
 * Returns the default SharedPreferences through the application context, so every caller reaches
 * the same preferences whatever context it passes.
 */
package com.draririx.libs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsUtils {
    
    public static final SharedPreferences getDefaultPreferences(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }
}
