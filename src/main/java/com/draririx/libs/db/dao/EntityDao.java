package com.draririx.libs.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.draririx.libs.db.SimpleDbHelper;
import com.draririx.libs.entity.Entity;

import java.util.ArrayList;

abstract public class EntityDao<T extends Entity> extends BaseDao<T> {

  /**
   * Returns the new row id, or -1 if the insert failed.
   */
  private final long insertRow(SimpleDbHelper helper, ContentValues contentValues) {
    return helper.getDatabase().insert(getTableName(), null /* nullColumnHack */, contentValues);
  }

  /**
   * Builds "_id=<id>". The id is a long, so it is inlined without quoting.
   */
  public static String idWhereClause(long id) {
    return BaseColumns._ID+"="+id;
  }

  /**
   * Matches on whereClause(alert) and fetches at most one row, using the one-column projection.
   */
  private boolean exists(SimpleDbHelper helper, T alert) {
    Cursor cursor = helper.getDatabase().query( getTableName(), defaultValues, whereClause(alert), null, null, null, null, 1+"");
    boolean ret = ( cursor.getCount() > 0 );
    cursor.close();
    return ret;
  }

  /**
   * A null entity yields empty ContentValues.
   */
  protected final ContentValues toContentValues(T o) {
    ContentValues contentValues = new ContentValues();
    if (o != null) {
      putValues(contentValues, o);
    }
    return contentValues;
  }

  /**
   * Returns the first item using a where statement for ID
   * 
   * @param id
   * @return Entity or null if not found
   */
  public T findById(SimpleDbHelper helper, long id) {
    return findOne(helper, idWhereClause(id));
  }

  /**
   * Returns the first item matching the search query
   * 
   * @param searchQuery where clause in the SQL sentence, do not include the WHERE like 'name = 'yolo''
   * @return an entity or null
   */
  public final T findOne(SimpleDbHelper helper, String searchQuery) {
    T ret = null;
    // Limit 1. With several matches, no order is given, so which row comes back is not fixed.
    Cursor cursor = helper.getDatabase().query( getTableName(), getColumns(), searchQuery, null, null, null, null, 1+"");
    if (cursor.moveToFirst()) {
      ret = newEntity();
      readEntity(helper, cursor, ret);
    }
    cursor.close();
    return ret;
  }

  /**
   * Query the database for an entity using the selectionClause (must be a valid SQL)
   * text. The query will pull all of the data from the database to make up
   * the Entity.
   */
  public final ArrayList<T> queryEntitiesWithLimit(SimpleDbHelper helper, String selectionClause, String limitClause) {
    return queryEntities(helper, false, getTableName(), selectionClause, limitClause);
  }

  /**
   * Returns an empty list, never null, when nothing matches. A null limitClause means no limit.
   */
  public final ArrayList<T> queryEntities(SimpleDbHelper helper, boolean distinct, String tables, String searchQuery, String limitClause) {
    ArrayList<T> entityList = new ArrayList<T>();

    Cursor cursor = helper.getDatabase().query(distinct, tables, getColumns(), searchQuery, null, null, null, limitClause, null);
    if (cursor.moveToFirst()) {
      do {
        T entity = newEntity();
        readEntity(helper, cursor, entity);
        entityList.add(entity);
      } while (cursor.moveToNext());
    }
    cursor.close();
    return entityList;
  }

  /**
   * Puts object values into table columns.
   */
  protected void putValues(ContentValues values, T alert) {
    // Ids of 0 or below are left out, so SQLite assigns one. New entities start at -1.
    if (alert.getId() > 0 ) {
      values.put(BaseColumns._ID, alert.getId());
    }
  }

  /**
   * Reads the contents of a cursor and reassembles the object that formed
   * the contents.
   */
  protected void readEntity(SimpleDbHelper helper, Cursor cursor, T result) {
    // Column 0 must be the id in every projection a subclass uses.
    result.setId(cursor.getLong(0) );
  }

  ///////////////////////////////////////////////////////
  // Inserting
  ///////////////////////////////////////////////////////

  public boolean insert(SimpleDbHelper helper, T entity) {
    ContentValues values = toContentValues(entity);
    long id = insertRow(helper, values);
    // On -1 the entity keeps its old id and onSaved is not called.
    if ( id == -1 ) {
      return false;
    } else {
      entity.setId( id );
      onSaved(helper, entity);
      return true;
    }
  }

  ///////////////////////////////////////////////////////
  // Updating
  ///////////////////////////////////////////////////////

  public String whereClause(T entity) {
    return idWhereClause(entity.getId());
  }

  public final ArrayList<T> findAll(SimpleDbHelper helper, String where) {
    return queryEntitiesWithLimit(helper, where, null);
  }

  protected void onSaved(SimpleDbHelper helper, T entity){

  }

  /**
   * onSaved runs before the row is written, whatever the update's result.
   */
  public final boolean update(SimpleDbHelper helper, T o){
    onSaved(helper, o);
    // update returns the number of rows changed, so a row that does not match gives 0, which
    // counts as true here.
    return helper.getDatabase().update( getTableName(), toContentValues(o), whereClause(o), null) != -1 ;
  }

  /**
   * Inserts when no row matches whereClause, otherwise updates.
   */
  public boolean save(SimpleDbHelper helper, T o) {
    return exists(helper, o) ? update(helper, o) : insert(helper, o);
  }

  protected void beforeDelete(SimpleDbHelper helper, T entity){

  }

  ////////////////////////////////////////////////////////////////
  // Deleting
  ////////////////////////////////////////////////////////////////

  public final boolean delete(SimpleDbHelper helper, T e) {
    beforeDelete(helper, e);
    // delete returns the number of rows removed, so a row that does not match gives 0, which
    // counts as true here.
    return helper.getDatabase().delete( getTableName(), whereClause(e), null) != -1 ;
  }

}
