/*
 * Base SQLite helper that keeps one writable database open for the helper's lifetime. The
 * constructor closes any previous helper passed in, then opens the database at once, which runs
 * onCreate when the file is first created; subclasses reach the handle through getDatabase.
 */
package com.draririx.libs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SimpleDbHelper extends SQLiteOpenHelper {

	protected SQLiteDatabase database;

	protected SimpleDbHelper( SimpleDbHelper instance, Context context, String name, CursorFactory factory, int version ){
		super(context, name, factory, version);
		if (instance != null){
			instance.close();
		}
		openDatabase();
	}

	private SimpleDbHelper openDatabase() {
		database = this.getWritableDatabase();
		return this;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	@Override
	public void onCreate( SQLiteDatabase db ){
    database = db;
	}

	@Override
  public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ){

	}

	public final void reopen(){
		openDatabase();
		Log.d("SimpleDbHelper","Database reoppened");
	}

	@Override
	public void close() {
    // Closes only the stored handle, and the field keeps the closed reference, so call reopen
    // before using the helper again.
    database.close();
	}



}
