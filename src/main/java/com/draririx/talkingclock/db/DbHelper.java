/*
 * Keeps one shared helper for database.db at schema version 22, and creates or upgrades the schema
 * through a TalkingItemDao, which also handles the periods table.
 */
package com.draririx.talkingclock.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.draririx.libs.db.SimpleDbHelper;
import com.draririx.talkingclock.db.dao.TalkingItemDao;

public class DbHelper extends SimpleDbHelper {
	
	private static DbHelper instance = null;

	/**
	 * A DAO with periods not skipped, so createTable and upgradeVersions also cover the periods
	 * table.
	 */
	private static final TalkingItemDao talkingItemDao = new TalkingItemDao();
	
	private DbHelper(SimpleDbHelper dbHelper, Context context) {
		super(dbHelper, context, "database.db", null, 22);
		// Set in the constructor, so the object built by the first getInstance call is returned on
		// every later call.
		instance = this;
	}
	
	public static DbHelper getInstance(Context context) {
		// The constructor is only reached while instance is null, so it always receives null as
		// dbHelper.
		return instance != null ? instance : new DbHelper(instance, context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);

		talkingItemDao.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);

		talkingItemDao.upgradeVersions(db, oldVersion, newVersion);
	}
	
}
