/*
 * Process-wide helper for the alerts database at version 1. It is created on the first getInstance
 * call and reused afterwards, and it takes the table schema from MoboAlertDao.
 */
package com.draririx.libs.moboalerts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.draririx.libs.db.SimpleDbHelper;

class MoboAlertsDbHelper extends SimpleDbHelper {

  private static final MoboAlertDao dao      = new MoboAlertDao();

  private static MoboAlertsDbHelper        instance = null;

  private MoboAlertsDbHelper(SimpleDbHelper instance, Context context) {
    super(instance, context, "mobo_alerts.db", null, 1);
    MoboAlertsDbHelper.instance = this;
  }

  public static MoboAlertsDbHelper getInstance(Context context) {
    if (instance != null) return instance;
    return new MoboAlertsDbHelper(instance, context);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    super.onCreate(db);
    dao.createTable(db);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    super.onUpgrade(db, oldVersion, newVersion);
    
    
    // Any version change drops the table and recreates it, so all stored alerts and their show
    // counts are lost on upgrade.
    dao.dropTable(db);
    onCreate(db);
    
  }

}
