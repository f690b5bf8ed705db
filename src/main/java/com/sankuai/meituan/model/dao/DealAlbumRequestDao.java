/*
 * Maps DealAlbumRequest entities to the DEAL_ALBUM_REQUEST table, which holds a numeric _id and an
 * integer LAST_MODIFIED. createTable and dropTable emit the schema SQL, a(Cursor, int) extracts
 * the key, and b(Cursor, int) the whole entity. Each method hands control to
 * PatchProxy.accessDispatch when isSupport reports a patch on changeQuickRedirect, and otherwise
 * runs its own body.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class DealAlbumRequestDao extends AbstractDao {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "DEAL_ALBUM_REQUEST";

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 means LAST_MODIFIED is read at cursor offset i + 1 in b.
         */
        public static final Property LastModified = new Property(1, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        // When a patch is present it runs in place of the CREATE below, and the return keeps both
        // from executing.
        if (PatchProxy.isSupport(new Object[]{database, new Byte((byte) 0)}, null, changeQuickRedirect, true,
                "d69e3be71df2fe509d6be82894811b35", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte((byte) 0)}, null, changeQuickRedirect, true,
                    "d69e3be71df2fe509d6be82894811b35", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the SQLite rowid. A row
        // inserted without an id gets one above the current largest, and the id of a deleted row
        // that held the largest value can be handed out again.
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'DEAL_ALBUM_REQUEST' ('_id' INTEGER PRIMARY KEY ,'LAST_MODIFIED' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{database, new Byte((byte) 1)}, null, changeQuickRedirect, true,
                "affa3e04bfb994deaa52a6b5334bf0d6", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte((byte) 1)}, null, changeQuickRedirect, true,
                    "affa3e04bfb994deaa52a6b5334bf0d6", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // IF EXISTS makes the drop succeed when the table is absent.
            database.execSQL("DROP TABLE IF EXISTS 'DEAL_ALBUM_REQUEST'");
        }
    }

    @Override
    public final Object a(Cursor cursor, int i) {
        // Returns the _id at offset i as a Long, or null for SQL NULL, so a missing key is not
        // reported as 0.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "767bc92e9a303d3bac6161a8e2cc2ba6", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, Long.class)
                ? (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "767bc92e9a303d3bac6161a8e2cc2ba6", new Class[]{Cursor.class, Integer.TYPE}, Long.class)
                : cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
    }

    @Override
    public final Object b(Cursor cursor, int i) {
        // Two columns are read in ordinal order. For example, with i = 0 a row (42, NULL) becomes
        // DealAlbumRequest(42L, null).
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "1b37ddec73632000936c483ab3616594", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, DealAlbumRequest.class)
                ? (DealAlbumRequest) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "1b37ddec73632000936c483ab3616594", new Class[]{Cursor.class, Integer.TYPE}, DealAlbumRequest.class)
                : new DealAlbumRequest(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)),
                !cursor.isNull(i + 1) ? Long.valueOf(cursor.getLong(i + 1)) : null);
    }

    protected DealAlbumRequestDao() {
        super(null, null);
    }
}
