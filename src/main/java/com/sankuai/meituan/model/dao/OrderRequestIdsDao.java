/*
 * Maps rows of the SQLite table order_request_ids, keyed by the text column REQUEST_URI_KEY, to
 * OrderRequestIds objects for greenDAO. Properties names the four columns by ordinal. createTable
 * and dropTable issue the DDL, while readKey and readEntity read a cursor row starting at a given
 * offset. Each method first checks PatchProxy.isSupport with changeQuickRedirect; when that is
 * true, it returns what PatchProxy.accessDispatch gives and does not run its own body.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * DAO for table "order_request_ids".
 */
public class OrderRequestIdsDao extends AbstractDao {

    /**
     * Static redirect hook shared by all instances and passed into every PatchProxy check below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Table name matching the identifier quoted in the CREATE and DROP statements.
     */
    public static final String TABLENAME = "order_request_ids";

    /**
     * Properties of entity OrderRequestIds.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Ordinals 0 to 3 follow the column order in createTable and the offsets that readEntity
         * adds. RequestUriKey, at ordinal 0, is the primary key, which is why readKey reads offset
         * + 0.
         */
        public static final Property RequestUriKey = new Property(0, String.class, "requestUriKey", true, "REQUEST_URI_KEY");
        public static final Property Ids = new Property(1, String.class, "ids", false, "IDS");
        /**
         * A boxed Long, so a NULL LAST_MODIFIED comes back as null rather than as a number.
         */
        public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
        public static final Property Filter = new Property(3, String.class, "filter", false, "FILTER");
    }


    protected OrderRequestIdsDao() {
        super(null, null);
    }

    /**
     * Creates the underlying database table. When the flag is set, the statement uses IF NOT EXISTS.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) 0)}, null, changeQuickRedirect, true,
                "118c3e29f215bcf3ee1d4f8cfd4cc79a", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE},
                Void.TYPE)) {
            // A redirected call ends at the return below, so no CREATE statement is run here.
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) 0)}, null, changeQuickRedirect, true,
                    "118c3e29f215bcf3ee1d4f8cfd4cc79a", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // With the flag set, the statement starts CREATE TABLE IF NOT EXISTS 'order_request_ids'
        // (. Without the flag, execSQL fails if the table already exists.
        StringBuilder sb = new StringBuilder("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("'order_request_ids' (");
        // SQLite does not fill in a TEXT primary key, so NOT NULL makes each row supply its own
        // key, and a plain insert that reuses an existing key violates the primary key.
        sb.append("'REQUEST_URI_KEY' TEXT PRIMARY KEY NOT NULL ,");
        sb.append("'IDS' TEXT,");
        sb.append("'LAST_MODIFIED' INTEGER,");
        sb.append("'FILTER' TEXT);");
        db.execSQL(sb.toString());
    }

    /**
     * Drops the underlying database table. The flag is not consulted; the statement always uses IF EXISTS.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) 1)}, null, changeQuickRedirect, true,
                "83782a1f9f45f0b75507e9eed48d13f2", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) 1)}, null, changeQuickRedirect, true,
                    "83782a1f9f45f0b75507e9eed48d13f2", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // IF EXISTS lets this run on a database that never had the table, so it can precede
            // createTable(db, false) safely during a rebuild.
            db.execSQL("DROP TABLE IF EXISTS 'order_request_ids'");
        }
    }

    /**
     * Reads the key from the column at the offset.
     */
    @Override
    public final Object readKey(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "b31b7ef02b23572bdaade7195c14c333", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE},
                String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect,
                    false, "b31b7ef02b23572bdaade7195c14c333", new Class[]{Cursor.class, Integer.TYPE}, String.class);
        }
        // A NULL key column gives a null String; otherwise the stored key text is returned as it
        // is.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Reads the entity from the column at the offset onwards.
     */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "7a4a45069f879bd7049bb5506a0b0b54", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE},
                OrderRequestIds.class)) {
            return (OrderRequestIds) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this,
                    changeQuickRedirect, false, "7a4a45069f879bd7049bb5506a0b0b54", new Class[]{Cursor.class, Integer.TYPE},
                    OrderRequestIds.class);
        }
        // Columns are read in createTable order from the offset. With offset 5, REQUEST_URI_KEY is
        // column 5, IDS column 6, LAST_MODIFIED column 7 and FILTER column 8. Every column is
        // checked with isNull first, so any SQL NULL becomes a Java null.
        return new OrderRequestIds(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : Long.valueOf(cursor.getLong(offset + 2)),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)
        );
    }
}
