package com.draririx.libs.moboalerts;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.draririx.libs.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows the due alert when the app comes to the foreground, and fetches the alert list from the
 * alerts server when asked to (on a push).
 */
public class MoboAlertsManager {

  /**
   * Counts a launch and shows the alert that is due now, if any.
   */
  public static void startAlerts(Activity activity, String storeName, int notificationIconResId) {
    MoboAlertsSettingsUtils.incrementLaunchCount(activity);
    MoboAlert alert = new MoboAlertDao().findDueAlert(activity, MoboAlertsDbHelper.getInstance(activity));
    if (alert != null) {
      MoboAlertDialogActivity.start(activity, alert);
    }
  }

  /**
   * Fetches the alerts for this app and store and stores them; then the due alert is shown at
   * once (showNow) or posted as a notification (notify). Blocking: call it off the main thread.
   */
  public static void requestAlerts(Context context, String storeName, boolean showNow, boolean countLaunch,
      boolean notify, int notificationIconResId) {
    if (countLaunch) {
      MoboAlertsSettingsUtils.incrementLaunchCount(context);
    }
    if (!Utils.isNetworkAvailable(context)) {
      return;
    }
    MoboAlertDao dao = new MoboAlertDao();
    MoboAlertsDbHelper helper = MoboAlertsDbHelper.getInstance(context);
    try {
      storeAlerts(dao, helper, new JSONArray(fetch(MoboAlertsSettingsUtils.getServerUrl(context) + "/alerts.php?app_package="
          + Uri.encode(context.getPackageName()) + "&store=" + Uri.encode(storeName == null ? "" : storeName))));
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }
    MoboAlert alert = dao.findDueAlert(context, helper);
    if (alert == null) {
      return;
    }
    if (showNow) {
      MoboAlertDialogActivity.start(context, alert);
    } else if (notify) {
      PendingIntent intent = PendingIntent.getActivity(context, (int) alert.getId(),
          MoboAlertDialogActivity.createIntent(context, alert), PendingIntent.FLAG_UPDATE_CURRENT);
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(notificationIconResId)
          .setContentTitle(alert.title).setContentText(Html.fromHtml(alert.msg).toString()).setAutoCancel(true)
          .setContentIntent(intent);
      ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify((int) alert.getId(),
          builder.build());
    }
  }

  private static String fetch(String url) throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try {
      InputStream in = connection.getInputStream();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) > 0;) {
        out.write(buffer, 0, n);
      }
      return out.toString("UTF-8");
    } finally {
      connection.disconnect();
    }
  }

  /**
   * Each alert keeps the server's id; one already stored keeps how often and when it was shown.
   */
  private static void storeAlerts(MoboAlertDao dao, MoboAlertsDbHelper helper, JSONArray alerts) throws Exception {
    for (int i = 0; i < alerts.length(); i++) {
      JSONObject o = alerts.getJSONObject(i);
      MoboAlert alert = new MoboAlert();
      alert.setId(o.getLong("id"));
      alert.title = o.optString("title");
      alert.msg = o.optString("msg");
      alert.type = o.optString("type");
      alert.buttonNegativeText = o.optString("buttonNegativeText", null);
      alert.buttonNeutralText = o.optString("buttonNeutralText", null);
      alert.buttonPositiveText = o.optString("buttonPositiveText", null);
      alert.buttonPositiveExtra = o.optString("buttonPositiveExtra", null);
      alert.shareTitle = o.optString("shareTitle", null);
      alert.imageUrl = o.optString("imageUrl", null);
      alert.crossPromoAppPackage = o.optString("crossPromoAppPackage", null);
      alert.forceRepeatCount = o.optInt("forceRepeatCount");
      alert.repeatPriority = o.optInt("repeatPriority");
      alert.repeatPeriodType = o.optString("repeatPeriodType", "time");
      alert.repeatPeriod = o.optLong("repeatPeriod");
      alert.firstShowDelayTime = o.optLong("firstShowDelayTime");
      alert.firstShowDelayLaunches = o.optInt("firstShowDelayLaunches");
      MoboAlert stored = (MoboAlert) dao.findById(helper, alert.getId());
      if (stored != null) {
        alert.lastShowTime = stored.lastShowTime;
        alert.lastShowLaunches = stored.lastShowLaunches;
        alert.shownCount = stored.shownCount;
        alert.isDone = stored.isDone;
      }
      dao.save(helper, alert);
    }
  }
}
