/*
 * Stores the periods of talking items, one row each, linked to the item by parent. insertPeriods
 * writes all of an item's periods after deletePeriods clears the old ones, and findPeriods reads
 * them back by parent. readPeriod maps columns by their index in COLUMNS. Enum fields are stored
 * by constant name, and the schema gained alarm_uri at version 22. Also resets snooze values
 * across all rows and counts background-enabled periods.
 */
package com.draririx.talkingclock.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draririx.libs.db.SimpleDbHelper;
import com.draririx.libs.db.dao.EntityDao;
import com.draririx.libs.entity.Entity;
import com.draririx.libs.util.CursorUtils;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.entity.TalkingPeriod.EndEvent;
import com.draririx.talkingclock.entity.TalkingPeriod.TalkingType;

import java.util.ArrayList;

/**
 * Maps TalkingPeriod to talking_item_periods_table, linked to its item by parent. Some column
 * names differ from their fields: talking_type_audio_file_path stores customAudioFilePath,
 * end_event_audio_file_path endEventArg, elapsed_snoozed_millis snoozeMillis, talking_start_millis
 * nextTime, and alarm_uri sound.
 */
public class TalkingPeriodDao extends EntityDao<TalkingPeriod> {

	/**
	 * readPeriod depends on this order: index 8 is talking_type, 10 end_event, and alarm_uri is
	 * last at 15.
	 */
	private static final String[] COLUMNS = { 
		"talking_item_periods_table._id", 
		"talking_item_periods_table.parent",
		"talking_item_periods_table.start_seconds",
		"talking_item_periods_table.offset_seconds",
		"talking_item_periods_table.offset_from_start",
		"talking_item_periods_table.duration_seconds",
		"talking_item_periods_table.frequency_seconds",
		"talking_item_periods_table.enabled_in_background",
		"talking_item_periods_table.talking_type",
		"talking_item_periods_table.talking_type_audio_file_path",
		"talking_item_periods_table.end_event",
		"talking_item_periods_table.end_event_audio_file_path",
		"talking_item_periods_table.elapsed_snoozed_millis",
		"talking_item_periods_table.color_index",
		"talking_item_periods_table.talking_start_millis",
		"talking_item_periods_table.alarm_uri"
	};
	
	public int deletePeriods(SimpleDbHelper helper, TalkingItem item) {
		// Returns the number of rows removed, which is 0 when the item has no periods.
		return helper.getDatabase().delete(getTableName(), "parent = " + item.getId(), null);
	}
	
	@Override
	public String getTableName() {
		return "talking_item_periods_table";
	}
	
	@Override
	protected void putValues(ContentValues values, TalkingPeriod period) {
		super.putValues(values, period);

		// parent is not among these values; insertPeriods adds it to each row.
		values.put("start_seconds", period.getStartTime());
		values.put("offset_seconds", period.getOffset());
		values.put("offset_from_start", period.isOffsetFromStart());
		values.put("duration_seconds", period.getDuration());
		values.put("frequency_seconds", period.getInterval());
		values.put("enabled_in_background", period.isEnabledInBackground());
		// Stored by name() and read back with valueOf, so renaming an enum constant makes existing
		// rows throw IllegalArgumentException on read.
		values.put("talking_type", period.getType().name());
		values.put("talking_type_audio_file_path", period.getCustomAudioFilePath());
		values.put("end_event", period.getEndEvent().name());
		values.put("end_event_audio_file_path", period.getEndEventArg());
		values.put("elapsed_snoozed_millis", period.getSnoozeMillis());
		values.put("color_index", period.getColorIndex());
		values.put("talking_start_millis", period.getNextTime());
		values.put("alarm_uri", period.getSound());
	}

	@Override
	public void onUpgradeToVersion(SQLiteDatabase db, int toVersion) {
		super.onUpgradeToVersion(db, toVersion);

		// The upgrade to version 22 adds alarm_uri. New databases get it from getCreateSql.
		switch (toVersion) {
			case 22:
				// Existing rows get a null alarm_uri, which readPeriod turns into a null sound.
				db.execSQL("ALTER TABLE talking_item_periods_table ADD COLUMN alarm_uri text;");
				break;
		}
	}

	public void clearElapsedSnooze(SimpleDbHelper helper) {
		// Sets elapsed_snoozed_millis to -1 on every row that holds any other value; rows already
		// at -1 are left as they are.
		helper.getDatabase().execSQL("UPDATE " + "talking_item_periods_table" + " SET elapsed_snoozed_millis=-1 WHERE elapsed_snoozed_millis<>-1");
	}

	@Override
	protected void readEntity(SimpleDbHelper helper, Cursor cursor, TalkingPeriod e) {
		readPeriod(helper, cursor, e);
	}

	protected void readPeriod(SimpleDbHelper helper, Cursor cursor, TalkingPeriod period) {
		super.readEntity(helper, cursor, period);

		// Indexes follow COLUMNS, from 1 for parent to 15 for alarm_uri; index 0 is left to
		// super.readEntity.
		period.setParentId(cursor.getLong(1));
		period.setStartTime(cursor.getInt(2));
		period.setOffset(cursor.getInt(3));
		period.setOffsetFromStart(CursorUtils.getBoolean(cursor, 4));
		period.setDuration(cursor.getInt(5));
		period.setInterval(cursor.getInt(6));
		period.setEnabledInBackground(CursorUtils.getBoolean(cursor, 7));
		// valueOf throws on a name that is no longer a constant, or on a null column.
		period.setType(TalkingPeriod.TalkingType.valueOf(cursor.getString(8)));
		period.setCustomAudioFilePath(cursor.getString(9));
		period.setEndEvent(EndEvent.valueOf(cursor.getString(10)));
		period.setEndEventArg(cursor.getString(11));
		period.setSnoozeMillis(cursor.getLong(12));
		period.setColorIndex(cursor.getInt(13));
		period.setNextTime(cursor.getLong(14));
		period.setSound(cursor.getString(15));
	}

	public void insertPeriods(SimpleDbHelper helper, TalkingItem item, ArrayList<TalkingPeriod> periods) {
		// A null list inserts nothing, and so does an empty one.
		if (periods == null) {
			return;
		}
		int length = periods.size();
		// One ContentValues is reused and cleared on each pass, so no value carries over from the
		// previous period.
		ContentValues contentValues = new ContentValues();
		for (int i = 0; i < length; i++) {
			TalkingPeriod period = periods.get(i);
			period.setParentId(item.getId());

			contentValues.clear();
			contentValues.putAll(toContentValues(period));
			contentValues.put("parent", period.getParentId());
			// The new row id from insert becomes the period's id; insert returns -1 when it fails,
			// and that -1 is stored as the id.
			period.setId(helper.getDatabase().insert(getTableName(), null, contentValues));
		}
	}

	public int countInBackground(SimpleDbHelper helper) {
		// COUNT(*) yields exactly one row, so the loop runs once. The count is over all period
		// rows, the quick clock's included, unlike countBackgroundItems, which counts items.
		Cursor query = helper.getDatabase().query(getTableName(), new String[] { "COUNT(*)" }, "enabled_in_background" + " <> 0", null, null, null, null, "1");
		int result = 0;
		if (query.moveToFirst()) {
			do {
				result = query.getInt(0);
			} while (query.moveToNext());
		}
		query.close();
		return result;
	}

	@Override
	public String getCreateSql() {
		// Columns are in the same order as COLUMNS.
		return "CREATE TABLE " + getTableName() + "(_id integer primary key autoincrement, " + 
				"parent integer, " + 
				"start_seconds integer, " +
				"offset_seconds integer, " + 
				"offset_from_start bool, " + 
				"duration_seconds integer, " +
				"frequency_seconds integer, " + 
				"enabled_in_background bool, " + 
				"talking_type text, " + 
				"talking_type_audio_file_path text, " + 
				"end_event text, " + 
				"end_event_audio_file_path text, " + 
				"elapsed_snoozed_millis integer, " + 
				"color_index integer, " + 
				"talking_start_millis integer, " + 
				"alarm_uri text " + 
				")";
	}

	public final ArrayList<TalkingPeriod> findPeriods(SimpleDbHelper helper, TalkingItem item) {
		// Matches on the same parent value that insertPeriods writes from the item's id.
		return findAll(helper, "parent = " + item.getId());
	}

	@Override
	public String[] getColumns() {
		return COLUMNS;
	}

	@Override
	public TalkingPeriod newEntity() { 
		return newPeriod(); 
	}
	
	public TalkingPeriod newPeriod() {
		return new TalkingPeriod();
	}

}
