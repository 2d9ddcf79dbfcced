/*
 * Stores in-app alerts in one SQLite table and picks the next one to show. findDueAlert combines
 * the launch count and last alert time from MoboAlertsSettingsUtils with each row's delay and
 * repeat settings, skips cross-promotions for installed apps, and reads the highest-priority
 * match. putValues and readEntity map alert fields to columns; the Entity overrides cast and
 * forward to the MoboAlert versions, so every entity passed in must be a MoboAlert.
 */
package com.draririx.libs.moboalerts;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import com.draririx.libs.db.SimpleDbHelper;
import com.draririx.libs.db.dao.EntityDao;
import com.draririx.libs.entity.Entity;
import com.draririx.libs.util.CursorUtils;

import java.util.List;

class MoboAlertDao extends EntityDao {
  
  /**
   * readEntity reads by position, so this order is binding: index 0 is _id, read by the base
   * class, and index 20 is is_done. New columns go at the end, with both methods updated together.
   */
  private static final String[] projection = {
    "mobio_alert_table._id",
    "mobio_alert_table.title",
    "mobio_alert_table.msg",
    "mobio_alert_table.type",
    "mobio_alert_table.button_negative_text",
    "mobio_alert_table.button_neutral_text",
    "mobio_alert_table.button_positive_text",
    "mobio_alert_table.button_positive_extra",
    "mobio_alert_table.share_title",
    "mobio_alert_table.image_url",
    "mobio_alert_table.cross_promo_app_package",
    "mobio_alert_table.force_repeat_count",
    "mobio_alert_table.repeat_priority",
    "mobio_alert_table.repeat_period_type",
    "mobio_alert_table.repeat_period",
    "mobio_alert_table.first_show_delay_time",
    "mobio_alert_table.first_show_delay_launches",
    "mobio_alert_table.last_show_time",
    "mobio_alert_table.last_show_launches",
    "mobio_alert_table.shown_count",
    "mobio_alert_table.is_done"
  };
  
  /**
   * Builds a SQL list literal of installed package names, e.g. ('p1', 'p2'), for the NOT IN test
   * in findDueAlert. Null entries are skipped; if the package query throws part way, the names
   * gathered so far are still wrapped and returned.
   */
  private String getInstalledPackageList(Context context) {
    String packageList = "";
    try {
      PackageManager packageManager = context.getPackageManager();
      List<ApplicationInfo> installedPackages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
      if ( installedPackages == null ){
        return "";
      }

      for (ApplicationInfo appInfo : installedPackages) {
        if ( appInfo == null ){
          continue;
        }
        if ( packageList.length() > 0 ) {
          packageList += ", ";
        }
        packageList += "'" + appInfo.packageName + "'";
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "(" + packageList + ")";
  }
  
  public MoboAlert findDueAlert(Context context, MoboAlertsDbHelper helper) {
    MoboAlert ret = null;
    long now = System.currentTimeMillis();
    int launches = MoboAlertsSettingsUtils.getLaunchCount(context);
    
    // A row is due only when all four groups hold. With 10 launches, now = 100000 and the last
    // alert of any kind shown at 40000, a row with first_show_delay_launches 5 and
    // first_show_delay_time 50000 passes the first group (5 <= 10, 50000 <= 60000). A 'time' row
    // with last_show_time 30000 and repeat_period 60000 passes the second (90000 <= 100000).
    // Cross-promo rows for installed packages are dropped, and done rows stay eligible only while
    // shown_count is below force_repeat_count.
    String selection =  "(first_show_delay_launches <= "+launches+" AND first_show_delay_time <= "+ (now-MoboAlertsSettingsUtils.getLastAlertShowTime(context)) + ")"
        + " AND ((repeat_period_type like 'time' AND last_show_time + repeat_period <= "+ (now) +")"+
        " OR (repeat_period_type like 'launches' AND last_show_launches + repeat_period <= "+ (launches) +"))"
        +" AND (type NOT LIKE 'cross_promo' OR cross_promo_app_package NOT IN "+getInstalledPackageList(context)+")"
        +" AND (is_done<>1 OR shown_count<force_repeat_count) ";
    // Highest repeat_priority comes first, and only that first row is read.
    String sortOrder = "repeat_priority DESC";

    // No limit is set, so all matching rows are fetched even though only the first is used.
    String sqlQuery = SQLiteQueryBuilder.buildQueryString(
        false,    // distinct
        getTableName(), // tables
        projection, // columns
        selection,
        null,   // groupBy
        null,   // having
        sortOrder,    // sortOrder
        null    // limit
    );
    
    Cursor cursor = helper.getDatabase().rawQuery(sqlQuery, null);
    if (cursor.moveToFirst()) {
      // Reads the top row into a new alert; with no match the method returns null.
      ret = newAlert();
      readEntity(helper, cursor, ret);
    }
    cursor.close();
    return ret;
  }

  public MoboAlert newAlert() {
    return new MoboAlert();
  }

  public MoboAlertDao() {
    
  }

  @Override
  public String getTableName() {
    return "mobio_alert_table";
  }

  @Override
  public String getCreateSql() {
    // Column order here matches projection. The table is created only through
    // MoboAlertsDbHelper.onCreate, which runs for a new database, so a schema change needs a
    // version bump there.
    return "CREATE TABLE "+getTableName()+"("
        +"_id integer primary key autoincrement, "
        +"title text, "
        +"msg text, "
        +"type text, "
        
        +"button_negative_text text, "
        +"button_neutral_text text, "
        +"button_positive_text text, "
        +"button_positive_extra text, "
        +"share_title text, "
        +"image_url text, "
        +"cross_promo_app_package text, "
        
        +"force_repeat_count integer, "
        +"repeat_priority integer, "
        
        +"repeat_period_type text, "
        
        +"repeat_period integer, "
        +"first_show_delay_time integer, "
        +"first_show_delay_launches integer, "
        +"last_show_time integer, "
        +"last_show_launches integer, "
        
        +"shown_count integer, "
        +"is_done bool "
        +")";
  }

  @Override
  public String[] getColumns() {
    return projection;
  }

  @Override
  public Object newEntity() {
    return newAlert();
  }

  @Override
  protected void putValues(ContentValues values, Entity entity){
    putValues(values, (MoboAlert)entity);
  }

  /**
   * The base call writes _id only when the alert already has a positive id, so inserting a new
   * alert lets the table assign an autoincrement id.
   */
  protected void putValues(ContentValues values, MoboAlert alert) {
    super.putValues(values, alert);
    values.put("title", alert.title);
    values.put("msg", alert.msg);
    values.put("type", alert.type);
    
    values.put("button_negative_text", alert.buttonNegativeText);
    values.put("button_neutral_text", alert.buttonNeutralText);
    values.put("button_positive_text", alert.buttonPositiveText);
    values.put("button_positive_extra", alert.buttonPositiveExtra);
    values.put("share_title", alert.shareTitle);
    values.put("image_url", alert.imageUrl);
    values.put("cross_promo_app_package", alert.crossPromoAppPackage);
    
    values.put("force_repeat_count", alert.forceRepeatCount);
    values.put("repeat_priority", alert.repeatPriority);
    
    values.put("repeat_period_type", alert.repeatPeriodType);
    
    values.put("repeat_period", alert.repeatPeriod);
    values.put("first_show_delay_time", alert.firstShowDelayTime);
    values.put("first_show_delay_launches", alert.firstShowDelayLaunches);
    values.put("last_show_time", alert.lastShowTime);
    values.put("last_show_launches", alert.lastShowLaunches);
    
    values.put("shown_count", alert.shownCount);
    values.put("is_done", alert.isDone);
  }

  @Override
  protected void readEntity(SimpleDbHelper helper, Cursor cursor, Entity result) {
    readEntity(helper, cursor, (MoboAlert) result);
  }

  /**
   * Reads by column index rather than by name, so the cursor must come from a query using
   * projection, as findOne, queryEntities and findDueAlert do.
   */
  protected void readEntity(SimpleDbHelper helper, Cursor cursor, MoboAlert result) {
    super.readEntity(helper, cursor, result);
    result.title = cursor.getString(1);
    result.msg = cursor.getString(2);
    result.type = cursor.getString(3);
    
    result.buttonNegativeText = cursor.getString(4);
    result.buttonNeutralText = cursor.getString(5);
    result.buttonPositiveText = cursor.getString(6);
    result.buttonPositiveExtra = cursor.getString(7);
    result.shareTitle = cursor.getString(8);
    result.imageUrl = cursor.getString(9);
    result.crossPromoAppPackage = cursor.getString(10);
    
    result.forceRepeatCount = cursor.getInt(11);
    result.repeatPriority = cursor.getInt(12);
    
    result.repeatPeriodType = cursor.getString(13);
    
    result.repeatPeriod = cursor.getLong(14);
    result.firstShowDelayTime = cursor.getLong(15);
    result.firstShowDelayLaunches = cursor.getInt(16);
    result.lastShowTime = cursor.getLong(17);
    result.lastShowLaunches = cursor.getInt(18);
    
    result.shownCount = cursor.getInt(19);
    result.isDone = CursorUtils.getBoolean(cursor, 20);
  }

}
