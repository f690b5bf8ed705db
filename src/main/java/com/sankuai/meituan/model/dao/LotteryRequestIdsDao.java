/*
 * Keeps, for each request key string, a text of ids and a last-modified number in the SQLite table
 * lottery_request_ids. createTable and dropTable manage the table; readKey and readEntity read the
 * text key or a whole LotteryRequestIds from a cursor row, beginning at column index i. Properties
 * ordinals 0 to 2 match both the CREATE column order and the readEntity offsets. Every method
 * first checks the patch proxy and lets a patch answer instead when one applies.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class LotteryRequestIdsDao extends AbstractDao {
    /**
     * Table name used by the DAO; the DDL strings repeat it literally.
     */
    public static final String TABLENAME = "lottery_request_ids";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * RequestUriKey is the primary key, TEXT NOT NULL in the schema, so each key string
         * appears in at most one row.
         */
        public static final Property RequestUriKey = new Property(0, String.class, "requestUriKey", true, "REQUEST_URI_KEY");
        public static final Property Ids = new Property(1, String.class, "ids", false, "IDS");
        /**
         * LastModified is a nullable Long kept in an INTEGER column.
         */
        public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    protected LotteryRequestIdsDao() {
        super(null, null);
    }

    /**
     * Creates the three-column table, adding IF NOT EXISTS when ifNotExists is true so an existing
     * table causes no error.
     */
    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        Object[] params = {database, new Byte((byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // a hot patch, when installed, replaces the body of this method
        if (PatchProxy.isSupport(params, null, redirect, true, "31812ee5a04c3f34a0d125e96a7e06bf", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "31812ee5a04c3f34a0d125e96a7e06bf", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Two rows with the same REQUEST_URI_KEY conflict on the primary key, so a plain insert of
        // a duplicate key fails.
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'lottery_request_ids' ('REQUEST_URI_KEY' TEXT PRIMARY KEY NOT NULL ,'IDS' TEXT,'LAST_MODIFIED' INTEGER);");
    }

    /**
     * Removes the table; IF EXISTS in the statement means an absent table raises no error.
     */
    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        Object[] params = {database, new Byte((byte) 1)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "316eedffdd57b12c56afe69ef04a532b", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "316eedffdd57b12c56afe69ef04a532b", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            database.execSQL("DROP TABLE IF EXISTS 'lottery_request_ids'");
        }
    }

    /**
     * Returns the text key at column i, or null when that column is NULL.
     */
    @Override
    public final Object readKey(Cursor cursor, int i) {
        Object[] params = {cursor, new Integer(0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "d19d11249b8379af6207dc18b07dd6e5", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(params, this, redirect, false, "d19d11249b8379af6207dc18b07dd6e5", new Class[]{Cursor.class, Integer.TYPE}, String.class);
        }
        if (cursor.isNull(i + 0)) {
            return null;
        }
        // The key is read from the column at the offset.
        return cursor.getString(i + 0);
    }

    /**
     * Builds a LotteryRequestIds from the columns at i, i + 1 and i + 2. The last test is written
     * negated but has the same effect as the others: NULL gives null and a stored 1500 gives Long
     * 1500.
     */
    @Override
    public final Object readEntity(Cursor cursor, int i) {
        Object[] params = {cursor, new Integer(0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(params, this, redirect, false, "5c8bdb013b242efbf5c2694078550d73", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, LotteryRequestIds.class) ? (LotteryRequestIds) PatchProxy.accessDispatch(params, this, redirect, false, "5c8bdb013b242efbf5c2694078550d73", new Class[]{Cursor.class, Integer.TYPE}, LotteryRequestIds.class) : new LotteryRequestIds(cursor.isNull(i + 0) ? null : cursor.getString(i + 0), cursor.isNull(i + 1) ? null : cursor.getString(i + 1), !cursor.isNull(i + 2) ? Long.valueOf(cursor.getLong(i + 2)) : null);
    }
}
