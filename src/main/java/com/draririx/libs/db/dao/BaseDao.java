package com.draririx.libs.db.dao;

import android.database.sqlite.SQLiteDatabase;

abstract public class BaseDao<T> {
  /**
   * Single-column projection used where only whether a row exists matters, not its data.
   */
  public static final String[] defaultValues = new String[] {"''"};
  /**
   * Creates a new entity instance.
   */
  public abstract T newEntity();

  public abstract String getCreateSql();

  /**
   * The name of the table
   */
  public abstract String getTableName();

  /**
   * Columns that this DAO stores in the database
   */
  public abstract String[] getColumns();

  public void createTable(SQLiteDatabase database) {
    database.execSQL(getCreateSql());
  }

  public void onUpgradeToVersion(SQLiteDatabase db, int toVersion) {
  }

  /**
   * Calls onUpgradeToVersion once per step, in ascending order. Going from 1 to 3 runs it for 2,
   * then 3. Nothing runs when newVersion is not above oldVersion.
   */
  public void upgradeVersions(SQLiteDatabase database, int oldVersion, int newVersion) {
    for (int i = oldVersion + 1; i <= newVersion; i++) {
      onUpgradeToVersion(database, i);
    }
  }

  public void dropTable(SQLiteDatabase database) {
    database.execSQL("DROP TABLE IF EXISTS " + getTableName());
  }
}
