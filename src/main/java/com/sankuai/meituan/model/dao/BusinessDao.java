/*
 * Maps Business objects to the SQLite table business. Properties gives the nine columns with their
 * ordinals, types and column names, and those ordinals match the CREATE statement and the read
 * offsets. Method a reads just the Long key, while b reads nine consecutive columns from the given
 * offset into the Business constructor. createTable and dropTable are static and work on a
 * passed-in database. Each method defers to PatchProxy.accessDispatch when isSupport returns true.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.a;

/**
 * DAO for table "business".
*/
public class BusinessDao extends a {

    /**
     * Must match the literal table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "business";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Properties of entity Business.
    */
    public static class Properties {
    	public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A Long key read with getLong; ordinal 0 matches the first column in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Urikey = new Property(1, String.class, "urikey", false, "URIKEY");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        /**
         * ModifyTime and TimeForSort are Longs stored as SQLite INTEGER, which holds up to 64
         * bits, so no range is lost on the round trip.
         */
        public final static Property ModifyTime = new Property(3, Long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property BusinessType = new Property(4, Integer.class, "businessType", false, "BUSINESS_TYPE");
        public final static Property Count = new Property(5, Integer.class, "count", false, "COUNT");
        public final static Property ShortTitle = new Property(6, String.class, "shortTitle", false, "SHORT_TITLE");
        public final static Property LongTitle = new Property(7, String.class, "longTitle", false, "LONG_TITLE");
        public final static Property TimeForSort = new Property(8, Long.class, "timeForSort", false, "TIME_FOR_SORT");
    };


    /**
     * Protected, so only subclasses and code in this package can call it.
     */
    protected BusinessDao() {
        super(null, null);
    }

    // Columns are read from the offset onwards.
    @Override
    public final Object a(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "c0a910dd85fab6f872daf86f0f89150b", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "c0a910dd85fab6f872daf86f0f89150b", new Class[]{Cursor.class, Integer.TYPE}, Long.class);
        } else {
            // Returns the key as a boxed Long, or null for a NULL column. An INTEGER PRIMARY KEY
            // column cannot hold NULL in a stored row.
            return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        }
    }

    @Override
    public final Object b(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "e0a49e08835583dc909532d705b6c1d0", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, Business.class)) {
            return (Business) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "e0a49e08835583dc909532d705b6c1d0", new Class[]{Cursor.class, Integer.TYPE}, Business.class);
        } else {
            // Argument n reads cursor column offset + n, in the Business constructor's parameter
            // order. With offset 0, urikey is column 1 and timeForSort is column 8.
            Business entity = new Business(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // urikey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // modifyTime
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // businessType
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // count
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // shortTitle
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // longTitle
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // timeForSort
            );
            return entity;
        }
    }

    /** Creates the table; when the flag is set, IF NOT EXISTS is added. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Unlike businessContent, ID here is AUTOINCREMENT, so SQLite never reuses the id of a
        // deleted row and tracks the highest id in sqlite_sequence. Without the flag, execSQL
        // throws if the table already exists.
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) 0)}, null, changeQuickRedirect, true, "a0ad0a23b30be0dcee6f5de605f64989", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) 0)}, null, changeQuickRedirect, true, "a0ad0a23b30be0dcee6f5de605f64989", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'business' (" +
                    "'ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                    "'URIKEY' TEXT," + // 1: urikey
                    "'CONTENT' TEXT," + // 2: content
                    "'MODIFY_TIME' INTEGER," + // 3: modifyTime
                    "'BUSINESS_TYPE' INTEGER," + // 4: businessType
                    "'COUNT' INTEGER," + // 5: count
                    "'SHORT_TITLE' TEXT," + // 6: shortTitle
                    "'LONG_TITLE' TEXT," + // 7: longTitle
                    "'TIME_FOR_SORT' INTEGER);"); // 8: timeForSort
        }
    }

    /** Drops the table if it exists; the flag is not applied. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) 1)}, null, changeQuickRedirect, true, "9811154ffb0afb04f13afd5a84f6d6d5", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) 1)}, null, changeQuickRedirect, true, "9811154ffb0afb04f13afd5a84f6d6d5", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Removes the table and every row in it; a later read needs createTable first.
            String sql = "DROP TABLE IF EXISTS 'business'";
            db.execSQL(sql);
        }
    }

}
