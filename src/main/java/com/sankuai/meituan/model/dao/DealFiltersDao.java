/*
 * Maps the deal_filter table to DealFilters objects through greenDAO's AbstractDao; each row has a
 * text URI_KEY, a URI, an opaque DATA blob and a LAST_MODIFIED number. createTable and dropTable
 * manage the table, and readKey and readEntity decode one cursor row starting at a column offset
 * given by the caller. The column order in Properties, the CREATE TABLE text and readEntity's
 * offsets must match. Each method lets PatchProxy, checked through the static changeQuickRedirect,
 * take over the call before the local body runs.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class DealFiltersDao extends AbstractDao {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "deal_filter";

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Ordinal 0 and the primary key. It is a String, so the caller must supply it on insert.
         */
        public static final Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
        public static final Property Uri = new Property(1, String.class, "uri", false, "URI");
        /**
         * Stored as a BLOB and returned as the raw byte array, with no decoding here.
         */
        public static final Property Data = new Property(2, byte[].class, "data", false, "DATA");
        public static final Property LastModified = new Property(3, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        if (PatchProxy.isSupport(new Object[]{database, new Byte((byte) 0)}, null, changeQuickRedirect, true, "9c91acd691f59b76cd6aafa707095937", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte((byte) 0)}, null, changeQuickRedirect, true, "9c91acd691f59b76cd6aafa707095937", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // URI_KEY is TEXT PRIMARY KEY NOT NULL, so SQLite never generates it, and a null or
            // duplicate key fails on a plain insert. Unless ifNotExists is set, this also throws if the table already exists.
            database.execSQL(new StringBuilder().append("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "").append("'deal_filter' (").append("'URI_KEY' TEXT PRIMARY KEY NOT NULL ,").append("'URI' TEXT,").append("'DATA' BLOB,").append("'LAST_MODIFIED' INTEGER);").toString());
        }
    }

    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{database, new Byte((byte) 1)}, null, changeQuickRedirect, true, "8148950078881643e350c7feaf738399", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte((byte) 1)}, null, changeQuickRedirect, true, "8148950078881643e350c7feaf738399", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // IF EXISTS is always present regardless of ifExists, so a missing table is not an
            // error.
            database.execSQL("DROP TABLE IF EXISTS 'deal_filter'");
        }
    }

    @Override
    public final Object readKey(Cursor cursor, int i) {
        // Returns the URI_KEY text at offset i, or null when that column is NULL.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "e61ae14a67f7dae87545c1fe0e67562f", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "e61ae14a67f7dae87545c1fe0e67562f", new Class[]{Cursor.class, Integer.TYPE}, String.class) : cursor.isNull(i + 0) ? null : cursor.getString(i + 0);
    }

    @Override
    public final Object readEntity(Cursor cursor, int i) {
        // Builds DealFilters from columns i to i + 3; with i = 0, URI_KEY is column 0, URI column
        // 1, DATA column 2 and LAST_MODIFIED column 3. A NULL in any column becomes null, so
        // LAST_MODIFIED may come back as a null Long rather than 0.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "40493cc590f99ce3e08d0dd64846c6cb", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, DealFilters.class) ? (DealFilters) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "40493cc590f99ce3e08d0dd64846c6cb", new Class[]{Cursor.class, Integer.TYPE}, DealFilters.class) : new DealFilters(cursor.isNull(i + 0) ? null : cursor.getString(i + 0), cursor.isNull(i + 1) ? null : cursor.getString(i + 1), cursor.isNull(i + 2) ? null : cursor.getBlob(i + 2), cursor.isNull(i + 3) ? null : Long.valueOf(cursor.getLong(i + 3)));
    }

    protected DealFiltersDao() {
        super(null, null);
    }
}
