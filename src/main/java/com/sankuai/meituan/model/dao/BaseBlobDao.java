/*
 * Maps the BaseBlob SQLite table, which stores byte arrays under a text KEY with a LAST_MODIFIED
 * number, onto BaseBlob objects. Properties gives each column its position, and createTable and
 * dropTable issue the DDL. a reads a row's key and b reads the whole row, both starting at the
 * same offset. Positions in Properties, columns in the CREATE TABLE statement and the offsets read
 * in a and b all follow KEY, DATA, LAST_MODIFIED and must change together.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.a;

public class BaseBlobDao extends a {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static final String TABLENAME = "BaseBlob";

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Positions are KEY 0, DATA 1, LAST_MODIFIED 2. Key is the only property whose fourth
         * argument is true, matching the single PRIMARY KEY column in the DDL.
         */
        public static final Property Data = new Property(1, byte[].class, "data", false, "DATA");
        public static final Property Key = new Property(0, String.class, "key", true, "KEY");
        public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    /**
     * Reads the key from the first column at offset i. KEY is NOT NULL in this table, but the
     * isNull check still maps a NULL in that position to null.
     */
    @Override
    public final Object a(Cursor cursor, int i) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "cf8ea07714db21b2de55e0ce2d8dcc04", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "cf8ea07714db21b2de55e0ce2d8dcc04", new Class[]{Cursor.class, Integer.TYPE}, String.class);
        }
        return cursor.isNull(i + 0) ? null : cursor.getString(i + 0);
    }

    /**
     * If PatchProxy reports support, accessDispatch returns the BaseBlob and the local read is
     * skipped.
     */
    @Override
    public final Object b(Cursor cursor, int i) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "74c0b4a653cf0bcaf78c1c0e1f726acd", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, BaseBlob.class)) {
            return (BaseBlob) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "74c0b4a653cf0bcaf78c1c0e1f726acd", new Class[]{Cursor.class, Integer.TYPE}, BaseBlob.class);
        }
        // Builds a BaseBlob from positions i, i+1 and i+2, reading DATA with getBlob and
        // LAST_MODIFIED with getLong. Each read goes through isNull, so a missing blob or time
        // becomes null. Example: a row with DATA NULL and LAST_MODIFIED 5 gives a null data array
        // and a lastModified of 5.
        return new BaseBlob(cursor.isNull(i + 0) ? null : cursor.getString(i + 0), cursor.isNull(i + 1) ? null : cursor.getBlob(i + 1), cursor.isNull(i + 2) ? null : Long.valueOf(cursor.getLong(i + 2)));
    }

    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        if (PatchProxy.isSupport(new Object[]{database, new Byte((byte) 0)}, null, changeQuickRedirect, true, "413a25361b137bf1c0e1e69f4c5614a6", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte((byte) 0)}, null, changeQuickRedirect, true, "413a25361b137bf1c0e1e69f4c5614a6", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // KEY is TEXT PRIMARY KEY NOT NULL, so each key appears at most once, and a row without a
        // key is rejected. DATA and LAST_MODIFIED accept NULL.
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'BaseBlob' ('KEY' TEXT PRIMARY KEY NOT NULL ,'DATA' BLOB,'LAST_MODIFIED' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{database, new Byte((byte) 1)}, null, changeQuickRedirect, true, "506b61923ceb86b892a2cd6d78811224", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte((byte) 1)}, null, changeQuickRedirect, true, "506b61923ceb86b892a2cd6d78811224", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // IF EXISTS is always included, so the ifExists flag has no effect on the statement.
        database.execSQL("DROP TABLE IF EXISTS '" + TABLENAME + "'");
    }

    protected BaseBlobDao() {
        super(null, null);
    }
}
