/*
 * Maps the deal_request table to DealRequest objects through greenDAO's AbstractDao; each row has
 * a text URI_KEY, DEAL_IDS and EXTRAS stored as text, and a LAST_MODIFIED number. createTable and
 * dropTable set up and remove the table, and readKey and readEntity decode a cursor row from a
 * column offset given by the caller. The Properties ordinals, the CREATE TABLE column list and
 * readEntity's offsets share one order and must change together. Before running its body, each
 * method checks PatchProxy through the static changeQuickRedirect and hands the call over when a
 * replacement is present.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class DealRequestDao extends AbstractDao {
    /**
     * Static and shared by every instance; PatchProxy consults it on each call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "deal_request";

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Ordinal 0 and the primary key, read back by readKey.
         */
        public static final Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
        public static final Property DealIds = new Property(1, String.class, "dealIds", false, "DEAL_IDS");
        public static final Property Extras = new Property(2, String.class, "extras", false, "EXTRAS");
        /**
         * Ordinal 3, stored as INTEGER and read back as a nullable Long.
         */
        public static final Property LastModified = new Property(3, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        if (PatchProxy.isSupport(new Object[]{database, new Byte((byte) 0)}, null, changeQuickRedirect, true, "7909d7baeb4e6b701b8a3bcdbaad88f3", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte((byte) 0)}, null, changeQuickRedirect, true, "7909d7baeb4e6b701b8a3bcdbaad88f3", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // URI_KEY is TEXT PRIMARY KEY NOT NULL, so every row needs a distinct non-null key
            // supplied by the caller. DEAL_IDS and EXTRAS are single TEXT columns. Unless ifNotExists
            // is set, this throws if the table already exists.
            database.execSQL(new StringBuilder().append("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "").append("'deal_request' (").append("'URI_KEY' TEXT PRIMARY KEY NOT NULL ,").append("'DEAL_IDS' TEXT,").append("'EXTRAS' TEXT,").append("'LAST_MODIFIED' INTEGER);").toString());
        }
    }

    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{database, new Byte((byte) 1)}, null, changeQuickRedirect, true, "be7b16ee7f1026271314c00f3ff3e922", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte((byte) 1)}, null, changeQuickRedirect, true, "be7b16ee7f1026271314c00f3ff3e922", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // The IF EXISTS clause does not depend on ifExists, so the statement succeeds when the
            // table is absent.
            database.execSQL("DROP TABLE IF EXISTS 'deal_request'");
        }
    }

    @Override
    public final Object readKey(Cursor cursor, int i) {
        // Returns the URI_KEY at offset i, or null when the column holds NULL.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "6f8cfb3476a319d7aadeb5581acda115", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "6f8cfb3476a319d7aadeb5581acda115", new Class[]{Cursor.class, Integer.TYPE}, String.class) : cursor.isNull(i + 0) ? null : cursor.getString(i + 0);
    }

    @Override
    public final Object readEntity(Cursor cursor, int i) {
        // Reads four columns from offset i; with i = 1, URI_KEY is column 1 and LAST_MODIFIED
        // column 4. DEAL_IDS and EXTRAS come back as the stored strings, and every NULL column
        // turns into null.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "7d0ce330cc3ac5ccf70dbb767babc644", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, DealRequest.class) ? (DealRequest) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "7d0ce330cc3ac5ccf70dbb767babc644", new Class[]{Cursor.class, Integer.TYPE}, DealRequest.class) : new DealRequest(cursor.isNull(i + 0) ? null : cursor.getString(i + 0), cursor.isNull(i + 1) ? null : cursor.getString(i + 1), cursor.isNull(i + 2) ? null : cursor.getString(i + 2), cursor.isNull(i + 3) ? null : Long.valueOf(cursor.getLong(i + 3)));
    }

    protected DealRequestDao() {
        super(null, null);
    }
}
