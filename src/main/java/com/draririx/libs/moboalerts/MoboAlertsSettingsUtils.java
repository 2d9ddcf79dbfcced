package com.draririx.libs.moboalerts;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The alerts' own preferences: the launch count, when an alert was last shown, and the address
 * of the alerts server.
 */
public class MoboAlertsSettingsUtils {
  private static final String DEFAULT_SERVER_URL = "http://203.0.113.10/ma";

  private static SharedPreferences getPrefs(Context context) {
    return context.getApplicationContext().getSharedPreferences("mobo_alerts_prefs", Context.MODE_PRIVATE);
  }

  static int getLaunchCount(Context context) {
    return getPrefs(context).getInt("launch_count", 0);
  }

  static void incrementLaunchCount(Context context) {
    getPrefs(context).edit().putInt("launch_count", getLaunchCount(context) + 1).commit();
  }

  static long getLastAlertShowTime(Context context) {
    return getPrefs(context).getLong("last_alert_show_time", 0L);
  }

  static void setLastAlertShowTime(Context context, long time) {
    getPrefs(context).edit().putLong("last_alert_show_time", time).commit();
  }

  /**
   * The base address of the alerts and registration server; a setting, so that it can point at
   * another machine.
   */
  public static String getServerUrl(Context context) {
    return getPrefs(context).getString("server_url", DEFAULT_SERVER_URL);
  }

  public static void setServerUrl(Context context, String url) {
    getPrefs(context).edit().putString("server_url", url).commit();
  }
}
