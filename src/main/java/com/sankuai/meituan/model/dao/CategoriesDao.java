/*
 * Maps Categories objects to the SQLite table categories, which has three columns: a text key, a
 * byte-array payload and a Long named lastModified. Method a reads only the key, and b passes all
 * three columns from the given offset to the Categories constructor. createTable and dropTable
 * build and remove the table on a passed-in database. Each method defers to PatchProxy when
 * isSupport returns true.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.a;

/**
 * DAO for table "categories".
*/
public class CategoriesDao extends a {

    /**
     * Must match the literal table name in createTable and dropTable.
     */
    public static final String TABLENAME = "categories";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Properties of entity Categories.
    */
    public static class Properties {
    	public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A String key in a TEXT PRIMARY KEY NOT NULL column. Unlike the integer keys of the other
         * tables, SQLite never generates it, so every row needs a key from the caller.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        /**
         * A byte[] maps to a BLOB column and is read back with getBlob, without any decoding.
         */
        public final static Property Data = new Property(1, byte[].class, "data", false, "DATA");
        public final static Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    };


    /**
     * Protected, so only subclasses and code in this package can call it.
     */
    protected CategoriesDao() {
        super(null, null);
    }

    // Columns are read from the offset onwards.
    @Override
    public final Object a(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "2ee76ad5463bb6601230bcb4cf3826b4", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "2ee76ad5463bb6601230bcb4cf3826b4", new Class[]{Cursor.class, Integer.TYPE}, String.class);
        } else {
            // Returns the key string, or null when the column read is NULL.
            return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        }
    }

    @Override
    public final Object b(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "bd306555454318bd92173696b811fb5c", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, Categories.class)) {
            return (Categories) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "bd306555454318bd92173696b811fb5c", new Class[]{Cursor.class, Integer.TYPE}, Categories.class);
        } else {
            // Reads three columns from the offset, in the order key, data and lastModified. With
            // offset 5, for example, they are columns 5, 6 and 7.
            Categories entity = new Categories(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), // data
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // lastModified
            );
            return entity;
        }
    }

    /** Creates the table; when the flag is set, IF NOT EXISTS is added. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Because KEY is the NOT NULL primary key, inserting a second row with the same key fails
        // unless the insert uses a conflict clause such as REPLACE.
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) 0)}, null, changeQuickRedirect, true, "aebe85bbe8c193b9fd0a5d8870caeaf6", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) 0)}, null, changeQuickRedirect, true, "aebe85bbe8c193b9fd0a5d8870caeaf6", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'categories' (" +
                    "'KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: key
                    "'DATA' BLOB," + // 1: data
                    "'LAST_MODIFIED' INTEGER);"); // 2: lastModified
        }
    }

    /** Drops the table if it exists; the flag is not applied. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) 1)}, null, changeQuickRedirect, true, "f5ebaa6840f8f22efa18037fe9295977", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) 1)}, null, changeQuickRedirect, true, "f5ebaa6840f8f22efa18037fe9295977", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Drops the table and all its rows; createTable must run before further use.
            String sql = "DROP TABLE IF EXISTS 'categories'";
            db.execSQL(sql);
        }
    }

}
