/*
 * Maps GpsPoint objects to and from rows of the GPS_POINT table for greenDAO's AbstractDao, which
 * calls these overrides. bindValues fills an insert or update statement from an entity. readEntity
 * and readKey rebuild objects from a cursor row, and getKey, hasKey and updateKeyAfterInsert
 * handle the Long primary key. Every column has one fixed position shared by all of these methods:
 * Properties ordinal n is read at cursor offset + n and bound at statement index n + 1. Each
 * method first asks PatchProxy whether the static changeQuickRedirect holds a replacement for it,
 * and if so returns that result without running its own body.
 */
package com.meituan.taxi.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "GPS_POINT".
 */
public final class GpsPointDao extends AbstractDao {
  public static final String TABLENAME = "GPS_POINT";

  /**
   * Static hook shared by all instances and passed to every PatchProxy.isSupport call in this
   * class; each method body below runs only when isSupport returns false.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  protected GpsPointDao() {
    super(null);
  }

  /**
   * Returns the Long primary key, or null when either the entity or its id is null.
   */
  @Override
  public final Object getKey(Object entity) {
    GpsPoint gpsPoint = (GpsPoint)entity;
    // The same guard opens each method: when isSupport is true, the arguments go to accessDispatch
    // and its result is returned, so a redirect replaces the whole method.
    if (PatchProxy.isSupport(new Object[] { gpsPoint }, this, changeQuickRedirect, false, "cb766b74500da0e20ad3e4c24e0514c6", 4611686018427387904L, new Class[] { GpsPoint.class }, Long.class))
      return (Long)PatchProxy.accessDispatch(new Object[] { gpsPoint }, this, changeQuickRedirect, false, "cb766b74500da0e20ad3e4c24e0514c6", new Class[] { GpsPoint.class }, Long.class);
    return (gpsPoint != null) ? gpsPoint.id : null;
  }

  /**
   * Binds all eleven columns of one entity into a reused statement. The SQLiteStatement overload
   * further down uses the identical layout, so a column change must be made in both.
   */
  @Override
  public final void bindValues(DatabaseStatement statement, Object entity) {
    GpsPoint gpsPoint = ((GpsPoint)entity);
    if (PatchProxy.isSupport(new Object[] { statement, gpsPoint }, this, changeQuickRedirect, false, "1dcadea6e9e26737775911f4bc4097a2", 4611686018427387904L, new Class[] { DatabaseStatement.class, GpsPoint.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { statement, gpsPoint }, this, changeQuickRedirect, false, "1dcadea6e9e26737775911f4bc4097a2", new Class[] { DatabaseStatement.class, GpsPoint.class }, Void.TYPE);
      return;
    }
    // Bindings stay on a reused statement until cleared. Clearing first makes every field skipped
    // below go in as SQL NULL instead of keeping the previous entity's value.
    statement.clearBindings();
    Long id = gpsPoint.id;
    // A null id leaves index 1 unbound, so it is written as NULL.
    if (id != null)
      statement.bindLong(1, id.longValue());
    Double longitude = gpsPoint.longitude;
    if (longitude != null)
      statement.bindDouble(2, longitude.doubleValue());
    Date latitude = gpsPoint.latitude;
    // The latitude field is a Date and is stored as its getTime() millisecond count; both
    // readEntity methods turn it back with new Date(long).
    if (latitude != null)
      statement.bindLong(3, latitude.getTime());
    Float direction = gpsPoint.direction;
    // Float fields such as direction, speed and accuracy are widened to double for binding and
    // narrowed again by getFloat when read.
    if (direction != null)
      statement.bindDouble(4, direction.floatValue());
    Float speed = gpsPoint.speed;
    if (speed != null)
      statement.bindDouble(5, speed.floatValue());
    Long timeStamp = gpsPoint.timeStamp;
    if (timeStamp != null)
      statement.bindLong(6, timeStamp.longValue());
    Integer status = gpsPoint.status;
    if (status != null)
      statement.bindLong(7, status.intValue());
    Integer errorNo = gpsPoint.errorNo;
    if (errorNo != null)
      statement.bindLong(8, errorNo.intValue());
    Float accuracy = gpsPoint.accuracy;
    if (accuracy != null)
      statement.bindDouble(9, accuracy.floatValue());
    statement.bindString(10, gpsPoint.provider);
    Double altitude = gpsPoint.altitude;
    // Altitude is the last column: Properties ordinal 10, cursor offset + 10, bind index 11.
    if (altitude != null)
      statement.bindDouble(11, altitude.doubleValue());
  }

  /**
   * Always true: rows of this entity may be updated through the DAO.
   */
  @Override
  public final boolean isEntityUpdateable() {
    return true;
  }

  /**
   * True only when id is set.
   */
  @Override
  public final boolean hasKey(Object entity) {
    GpsPoint gpsPoint = (GpsPoint)entity;
    if (PatchProxy.isSupport(new Object[] { gpsPoint }, this, changeQuickRedirect, false, "00f237207b0b44e3c97944997a64041a", 4611686018427387904L, new Class[] { GpsPoint.class }, Boolean.TYPE))
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { gpsPoint }, this, changeQuickRedirect, false, "00f237207b0b44e3c97944997a64041a", new Class[] { GpsPoint.class }, Boolean.TYPE)).booleanValue();
    return (gpsPoint.id != null);
  }

  /**
   * The key sits in the first column of this entity's span, offset + 0. A NULL cell gives null
   * rather than a number.
   */
  @Override
  public final Object readKey(Cursor cursor, int offset) {
    if (PatchProxy.isSupport(new Object[] { cursor, Integer.valueOf(offset) }, this, changeQuickRedirect, false, "f95476e641aeb326db5df9e162072ad9", 4611686018427387904L, new Class[] { Cursor.class, Integer.TYPE }, Long.class))
      return (Long)PatchProxy.accessDispatch(new Object[] { cursor, Integer.valueOf(offset) }, this, changeQuickRedirect, false, "f95476e641aeb326db5df9e162072ad9", new Class[] { Cursor.class, Integer.TYPE }, Long.class);
    if (cursor.isNull(offset + 0))
      return null;
    return Long.valueOf(cursor.getLong(offset + 0));
  }

  /**
   * Builds a new GpsPoint from eleven consecutive cursor columns starting at offset, passed to the
   * constructor in Properties ordinal order.
   */
  @Override
  public final Object readEntity(Cursor cursor, int offset) {
    if (PatchProxy.isSupport(new Object[] { cursor, Integer.valueOf(offset) }, this, changeQuickRedirect, false, "910f44888437871cdd3fca4c3663229d", 4611686018427387904L, new Class[] { Cursor.class, Integer.TYPE }, GpsPoint.class))
      return (GpsPoint)PatchProxy.accessDispatch(new Object[] { cursor, Integer.valueOf(offset) }, this, changeQuickRedirect, false, "910f44888437871cdd3fca4c3663229d", new Class[] { Cursor.class, Integer.TYPE }, GpsPoint.class);
    // Each nullable column is checked with isNull first, so SQL NULL becomes a null field. For
    // example, with offset 3 speed (ordinal 4) comes from cursor column 7.
    return new GpsPoint(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)),
        cursor.isNull(offset + 1) ? null : Double.valueOf(cursor.getDouble(offset + 1)),
        cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)),
        cursor.isNull(offset + 3) ? null : Float.valueOf(cursor.getFloat(offset + 3)),
        cursor.isNull(offset + 4) ? null : Float.valueOf(cursor.getFloat(offset + 4)),
        cursor.isNull(offset + 5) ? null : Long.valueOf(cursor.getLong(offset + 5)),
        cursor.isNull(offset + 6) ? null : Integer.valueOf(cursor.getInt(offset + 6)),
        cursor.isNull(offset + 7) ? null : Integer.valueOf(cursor.getInt(offset + 7)),
        cursor.isNull(offset + 8) ? null : Float.valueOf(cursor.getFloat(offset + 8)),
        cursor.getString(offset + 9),
        cursor.isNull(offset + 10) ? null : Double.valueOf(cursor.getDouble(offset + 10)));
  }

  /**
   * After an insert, copies the new row id into the entity's id and returns it as the key, so
   * later getKey and hasKey calls see it.
   */
  @Override
  public final Object updateKeyAfterInsert(Object entity, long rowId) {
    GpsPoint gpsPoint = (GpsPoint)entity;
    if (PatchProxy.isSupport(new Object[] { gpsPoint, Long.valueOf(rowId) }, this, changeQuickRedirect, false, "f6f6131c588670191c67968880d3eee1", 4611686018427387904L, new Class[] { GpsPoint.class, Long.TYPE }, Long.class))
      return (Long)PatchProxy.accessDispatch(new Object[] { gpsPoint, Long.valueOf(rowId) }, this, changeQuickRedirect, false, "f6f6131c588670191c67968880d3eee1", new Class[] { GpsPoint.class, Long.TYPE }, Long.class);
    gpsPoint.id = Long.valueOf(rowId);
    return Long.valueOf(rowId);
  }

  /**
   * Fills an existing GpsPoint in place, using the same column layout as the other readEntity.
   * Every field is overwritten, and NULL cells become null.
   */
  @Override
  public final void readEntity(Cursor cursor, Object entity, int offset) {
    GpsPoint gpsPoint = (GpsPoint)entity;
    if (PatchProxy.isSupport(new Object[] { cursor, gpsPoint, Integer.valueOf(offset) }, this, changeQuickRedirect, false, "e41bc15d4b9f228d00dd028edac850be", 4611686018427387904L, new Class[] { Cursor.class, GpsPoint.class, Integer.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { cursor, gpsPoint, Integer.valueOf(offset) }, this, changeQuickRedirect, false, "e41bc15d4b9f228d00dd028edac850be", new Class[] { Cursor.class, GpsPoint.class, Integer.TYPE }, Void.TYPE);
      return;
    }
    gpsPoint.id = cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    gpsPoint.longitude = cursor.isNull(offset + 1) ? null : Double.valueOf(cursor.getDouble(offset + 1));
    gpsPoint.latitude = cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2));
    gpsPoint.direction = cursor.isNull(offset + 3) ? null : Float.valueOf(cursor.getFloat(offset + 3));
    gpsPoint.speed = cursor.isNull(offset + 4) ? null : Float.valueOf(cursor.getFloat(offset + 4));
    gpsPoint.timeStamp = cursor.isNull(offset + 5) ? null : Long.valueOf(cursor.getLong(offset + 5));
    gpsPoint.status = cursor.isNull(offset + 6) ? null : Integer.valueOf(cursor.getInt(offset + 6));
    gpsPoint.errorNo = cursor.isNull(offset + 7) ? null : Integer.valueOf(cursor.getInt(offset + 7));
    gpsPoint.accuracy = cursor.isNull(offset + 8) ? null : Float.valueOf(cursor.getFloat(offset + 8));
    gpsPoint.provider = cursor.getString(offset + 9);
    gpsPoint.altitude = cursor.isNull(offset + 10) ? null : Double.valueOf(cursor.getDouble(offset + 10));
  }

  /**
   * Same bindings as the DatabaseStatement overload, but for a plain Android SQLiteStatement.
   * Index order must stay in step with that overload and with Properties.
   */
  @Override
  public final void bindValues(SQLiteStatement statement, Object entity) {
    GpsPoint gpsPoint = ((GpsPoint)entity);
    if (PatchProxy.isSupport(new Object[] { statement, gpsPoint }, this, changeQuickRedirect, false, "c57254b0c81c8d2fb67d6aa861cadcef", 4611686018427387904L, new Class[] { SQLiteStatement.class, GpsPoint.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { statement, gpsPoint }, this, changeQuickRedirect, false, "c57254b0c81c8d2fb67d6aa861cadcef", new Class[] { SQLiteStatement.class, GpsPoint.class }, Void.TYPE);
      return;
    }
    statement.clearBindings();
    Long id = gpsPoint.id;
    if (id != null)
      statement.bindLong(1, id.longValue());
    Double longitude = gpsPoint.longitude;
    if (longitude != null)
      statement.bindDouble(2, longitude.doubleValue());
    Date latitude = gpsPoint.latitude;
    if (latitude != null)
      statement.bindLong(3, latitude.getTime());
    Float direction = gpsPoint.direction;
    if (direction != null)
      statement.bindDouble(4, direction.floatValue());
    Float speed = gpsPoint.speed;
    if (speed != null)
      statement.bindDouble(5, speed.floatValue());
    Long timeStamp = gpsPoint.timeStamp;
    if (timeStamp != null)
      statement.bindLong(6, timeStamp.longValue());
    Integer status = gpsPoint.status;
    if (status != null)
      statement.bindLong(7, status.intValue());
    Integer errorNo = gpsPoint.errorNo;
    if (errorNo != null)
      statement.bindLong(8, errorNo.intValue());
    Float accuracy = gpsPoint.accuracy;
    if (accuracy != null)
      statement.bindDouble(9, accuracy.floatValue());
    statement.bindString(10, gpsPoint.provider);
    Double altitude = gpsPoint.altitude;
    if (altitude != null)
      statement.bindDouble(11, altitude.doubleValue());
  }

  /**
   * Column metadata for queries. Each Property gives the ordinal used for cursor offsets, the Java
   * type, the field name, whether it is the primary key, and the column name. Only id is marked as
   * the key, stored in column _id.
   */
  public static class Properties {
    public static final Property accuracy = new Property(8, Float.class, "accuracy", false, "ACCURACY");
    public static final Property altitude = new Property(10, Double.class, "altitude", false, "ALTITUDE");
    public static final Property direction = new Property(3, Float.class, "direction", false, "DIRECTION");
    public static final Property errorNo = new Property(7, Integer.class, "errorNo", false, "ERROR_NO");
    public static final Property id = new Property(0, Long.class, "id", true, "_id");
    /**
     * Declared with type Date, matching the millisecond long that bindValues stores in column 3.
     */
    public static final Property latitude = new Property(2, Date.class, "latitude", false, "LATITUDE");
    public static final Property longitude = new Property(1, Double.class, "longitude", false, "LONGITUDE");
    public static final Property provider = new Property(9, String.class, "provider", false, "PROVIDER");
    public static final Property speed = new Property(4, Float.class, "speed", false, "SPEED");
    public static final Property status = new Property(6, Integer.class, "status", false, "STATUS");
    public static final Property timeStamp = new Property(5, Long.class, "timeStamp", false, "TIME_STAMP");
  }
}
