/*
 * Reads and writes talking items and, unless built with skipPeriods, their periods through a
 * TalkingPeriodDao. A read fills an item from the columns in COLUMNS order and then loads its
 * periods by parent id. A save replaces its period rows and a delete removes them. Create, upgrade
 * and drop work on the periods table before the items table. Also counts items that have
 * background periods, finds or builds the quick clock, and predicts the next row id from
 * sqlite_sequence.
 */
package com.draririx.talkingclock.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draririx.libs.db.SimpleDbHelper;
import com.draririx.libs.db.dao.EntityDao;
import com.draririx.libs.entity.Entity;
import com.draririx.libs.util.CursorUtils;
import com.draririx.talkingclock.R;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.entity.DaysOfWeek;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.entity.TalkingPeriod.EndEvent;
import com.draririx.talkingclock.entity.TalkingPeriod.TalkingType;

import java.util.ArrayList;

/**
 * Maps TalkingItem to talking_items_table. The label column holds the item's name.
 */
public class TalkingItemDao extends EntityDao<TalkingItem> {
	
	/**
	 * readItem reads by index: 0 is _id, 1 is_manual, 2 label, 3 days_of_week, 4 color_index, 5
	 * is_quick_clock. Inserting a column here shifts those indexes.
	 */
	private static final String[] COLUMNS = {
		"talking_items_table._id",
		"talking_items_table.is_manual",
		"talking_items_table.label",
		"talking_items_table.days_of_week",
		"talking_items_table.color_index",
		"talking_items_table.is_quick_clock"
	};
	
	/**
	 * When true, items are read with no periods, and saves and deletes leave period rows
	 * untouched.
	 */
	private final boolean skipPeriods;
	private TalkingPeriodDao periodDao;

	public TalkingItemDao() {
		this(false);
	}
	
	public TalkingItemDao(boolean skipPeriods) {
		super();
		this.skipPeriods = skipPeriods;
		periodDao = new TalkingPeriodDao();
	}
	
	public static int countBackgroundItems(DbHelper dbHelper) {
		// The join is grouped by item id, so the query returns one row per non-quick-clock item
		// with at least one background-enabled period. The result counts those rows rather than
		// reading COUNT(*). For example, item A with three such periods and item B with one give
		// two rows, so the result is 2.
		Cursor cursor = dbHelper.getDatabase().rawQuery("SELECT COUNT(*) FROM " + "talking_items_table" + " JOIN " + "talking_item_periods_table" + " ON " + "talking_items_table" + "._id=" + "talking_item_periods_table" + ".parent WHERE is_quick_clock=0 AND " + "talking_item_periods_table" + ".enabled_in_background <> 0 GROUP BY " + "talking_items_table" + "._id", null);
		int result = 0;
		// No rows gives 0.
		if (cursor.moveToFirst()) {
			do {
				result++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
	
	public final TalkingItem findQuickClock(DbHelper dbHelper) {
		return findOne(dbHelper, "is_quick_clock<>0");
	}
	
	/**
	 * The result is not saved here. A new quick clock gets quickClock=true, which is what marks it in
	 * is_quick_clock, and 127 sets the low seven day bits. The name is refreshed from resources on
	 * every call.
	 */
	public final TalkingItem getOrCreateQuickClock(DbHelper dbHelper, Context ctx) {
		TalkingItem quickClock = findQuickClock(dbHelper);
		if (quickClock == null) {
			quickClock = new TalkingItem();
			quickClock.setQuickClock(true);
			quickClock.getDaysOfWeek().setDays(127);
			quickClock.setManual(false);
		}
		quickClock.setName(ctx.getString(R.string.main_menu_quick_clock));
		// A new quick clock, or a stored one with no periods, gets one CLOCK period built from 0
		// and 86400, the number of seconds in a day.
		if (quickClock.getPeriods().size() == 0) {
			TalkingPeriod period = new TalkingPeriod(0, 86400);
			period.setType(TalkingType.CLOCK);
			period.setEndEvent(EndEvent.NOTHING);
			quickClock.getPeriods().add(period);
		}
		return quickClock;
	}

	@Override
	public String getTableName() {
		return "talking_items_table";
	}
	
	public final ArrayList<TalkingItem> findItems(DbHelper dbHelper, boolean manual) {
		// The manual flag filters on is_manual. The quick clock is always
		// excluded, and labels sort with the LOCALIZED collation.
		return queryEntitiesWithLimit(dbHelper, "is_quick_clock=0 AND is_manual" + (manual ? "<>" : "=") + "0", "label COLLATE LOCALIZED ASC");
	}
	
	@Override
	protected void putValues(ContentValues values, TalkingItem item) {
		super.putValues(values, item);

		// Booleans are stored as 1 or 0, which is what the <>0 and =0 filters in this class
		// compare against.
		values.put("is_manual", item.isManual());
		values.put("label", item.getName());
		values.put("days_of_week", item.getDaysOfWeek().getDays());
		values.put("color_index", item.getColorIndex());
		values.put("is_quick_clock", item.isQuickClock());
	}
	
	@Override
	public void createTable(SQLiteDatabase db) {
		// The periods table is created first; dropTable likewise drops it before the items table.
		periodDao.createTable(db);
		super.createTable(db);
	}
	
	@Override
	public void upgradeVersions(SQLiteDatabase db, int oldVersion, int newVersion) {
		periodDao.upgradeVersions(db, oldVersion, newVersion);
		super.upgradeVersions(db, oldVersion, newVersion);
	}
	
	@Override
	protected void readEntity(SimpleDbHelper helper, Cursor cursor, TalkingItem e) {
		readItem(helper, cursor, e);
	}
	
	protected void readItem(SimpleDbHelper helper, Cursor cursor, TalkingItem item) {
		super.readEntity(helper, cursor, item);

		item.setManual(CursorUtils.getBoolean(cursor, 1));
		item.setName(cursor.getString(2));
		item.setDaysOfWeek(new DaysOfWeek(cursor.getInt(3)));
		item.setColorIndex(cursor.getInt(4));
		item.setQuickClock(CursorUtils.getBoolean(cursor, 5));

		if (!skipPeriods) {
			// One extra query per item, so reading N items costs N+1 queries.
			item.setPeriods(periodDao.findPeriods(helper, item));
		}
	}

	@Override
	protected void onSaved(SimpleDbHelper helper, TalkingItem item) {
    	// Periods are replaced wholesale: all rows for the item's id are deleted and the list is
    	// reinserted, once the item has its id (insert calls this after the insert).
    	if (!skipPeriods) {
			periodDao.deletePeriods(helper, item);
	        periodDao.insertPeriods(helper, item, item.getPeriods());
    	}
	}
    
	public final long nextId(DbHelper dbHelper) {
		// SQLite keeps a sqlite_sequence row for AUTOINCREMENT tables, holding the largest id
		// handed out. Before any insert there is no row, so the result is 1. A seq of 41 gives 42.
		Cursor sequenceQuery = dbHelper.getDatabase().query("sqlite_sequence", new String[] { "seq" }, "name='" + getTableName() + "'", null, null, null, null, "1");
		long sequence = 0;
		if (sequenceQuery.moveToFirst()) {
			do {
				sequence = sequenceQuery.getInt(0);
			} while (sequenceQuery.moveToNext());
		}
		sequenceQuery.close();
		return sequence + 1;
	}
	
	@Override
	public String getCreateSql() {
		// AUTOINCREMENT is what makes sqlite_sequence hold the row that nextId reads.
		return "CREATE TABLE " + getTableName() + "(_id integer primary key autoincrement, " +
				"is_manual bool, " + 
				"label text, " + 
				"days_of_week integer, " + 
				"color_index integer, " + 
				"is_quick_clock bool " +
				")";
	}
	
	@Override
	public void dropTable(SQLiteDatabase db) {
		periodDao.dropTable(db);
		super.dropTable(db);
	}

	@Override
	protected void beforeDelete(SimpleDbHelper helper, TalkingItem item) {
		// Period rows go before the item row.
		if (!skipPeriods) {
			periodDao.deletePeriods(helper, item);
		}
	}

	@Override
	public String[] getColumns() {
		return COLUMNS;
	}

	@Override
	public TalkingItem newEntity() {
		return newItem();
	}
	
	public TalkingItem newItem() {
		return new TalkingItem();
	}
}
