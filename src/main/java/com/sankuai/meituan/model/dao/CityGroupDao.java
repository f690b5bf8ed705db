/*
 * Maps CityGroup entities to the SQLite table CityGroup, whose two columns are an autoincrementing
 * _id and AREA_NAME. The static createTable and dropTable issue the schema SQL. a(Cursor, int)
 * reads only the key from a row, b(Cursor, int) builds a whole entity from it, and a(Object) links
 * a loaded entity back to the session. Every method first asks PatchProxy whether
 * changeQuickRedirect holds a replacement, and if so the replacement runs and the local body is
 * skipped.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class CityGroupDao extends AbstractDao {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "CityGroup";
    /**
     * Session handed to each entity in a(Object); when it is null the entity also gets no dao.
     */
    private DaoSession daoSession;

    /**
     * Each Property ordinal is the cursor offset its column is read from: ordinal 0 (_id) at i + 0
     * and ordinal 1 (AREA_NAME) at i + 1.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property AreaName = new Property(1, String.class, "areaName", false, "AREA_NAME");
    }

    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        // When isSupport finds a patch registered on changeQuickRedirect, accessDispatch runs it
        // with the same arguments, and the return keeps the SQL below from also executing.
        if (PatchProxy.isSupport(new Object[]{database, new Byte((byte) 0)}, null, changeQuickRedirect, true,
                "eea32599e2aee9d8d52a90d603159b93", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte((byte) 0)}, null, changeQuickRedirect, true,
                    "eea32599e2aee9d8d52a90d603159b93", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'CityGroup' ..., so
        // running it over an existing table does nothing instead of raising an SQLite error.
        // AUTOINCREMENT stops SQLite from handing out the id of a deleted row again.
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'CityGroup' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'AREA_NAME' TEXT);");
    }

    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{database, new Byte((byte) 1)}, null, changeQuickRedirect, true,
                "c3a02770b6b0c0ca3463cf4f369c5555", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte((byte) 1)}, null, changeQuickRedirect, true,
                    "c3a02770b6b0c0ca3463cf4f369c5555", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // The statement carries IF EXISTS, so dropping a table that is not there still
            // succeeds.
            database.execSQL("DROP TABLE IF EXISTS 'CityGroup'");
        }
    }

    @Override
    public final Object a(Cursor cursor, int i) {
        // Reads the primary key at offset i; an SQL NULL comes back as null rather than 0, so a
        // row without an id is not confused with id 0.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "05003408b6618574832c3aa96f7b55b8", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, Long.class)
                ? (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "05003408b6618574832c3aa96f7b55b8", new Class[]{Cursor.class, Integer.TYPE}, Long.class)
                : cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
    }

    @Override
    public final void a(Object PersistStore) {
        // Passing anything other than a CityGroup throws ClassCastException here.
        CityGroup cityGroup = (CityGroup) PersistStore;
        if (PatchProxy.isSupport(new Object[]{cityGroup}, this, changeQuickRedirect, false,
                "18b3a5fd5c91950aebe4061d2ce20582", 4611686018427387904L, new Class[]{CityGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityGroup}, this, changeQuickRedirect, false,
                    "18b3a5fd5c91950aebe4061d2ce20582", new Class[]{CityGroup.class}, Void.TYPE);
            return;
        }
        // The base step runs first. Then the session, and this table's dao taken from that
        // session, are stored on the entity. A null session leaves myDao null instead of throwing.
        super.a(cityGroup);
        cityGroup.daoSession = this.daoSession;
        cityGroup.myDao = cityGroup.daoSession != null ? cityGroup.daoSession.cityGroupDao : null;
    }

    @Override
    public final Object b(Cursor cursor, int i) {
        // Columns are read at i and i + 1 in ordinal order. For example, with i = 0 a row (5,
        // NULL) yields CityGroup(5L, null).
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "84ed2df5ebc100a84219cafe7b1ba83f", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, CityGroup.class)
                ? (CityGroup) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "84ed2df5ebc100a84219cafe7b1ba83f", new Class[]{Cursor.class, Integer.TYPE}, CityGroup.class)
                : new CityGroup(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)),
                !cursor.isNull(i + 1) ? cursor.getString(i + 1) : null);
    }

    protected CityGroupDao() {
        super(null, null);
    }
}
