/*
 * Maps rows of the SQLite table poi_request to PoiRequest objects for greenDAO, keyed by the text
 * column URI_KEY. The nested Properties fixes each column's ordinal. createTable and dropTable
 * manage the table, and readKey and readEntity decode a cursor row beginning at a caller-supplied
 * offset. Before doing anything, each method asks PatchProxy.isSupport about changeQuickRedirect;
 * a true answer hands the call to PatchProxy.accessDispatch instead of the body.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * DAO for table "poi_request".
 */
public class PoiRequestDao extends AbstractDao {

    /**
     * Redirect hook consulted by every method here; static, so one value serves the whole class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Name used by both DDL statements in this class.
     */
    public static final String TABLENAME = "poi_request";

    /**
     * Properties of entity PoiRequest.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Ordinal 0 marks UriKey as the key and as the first column; PoiIds, Extras and
         * LastModified follow at 1, 2 and 3, the same positions readEntity adds to the offset.
         */
        public static final Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
        public static final Property PoiIds = new Property(1, String.class, "poiIds", false, "POI_IDS");
        public static final Property Extras = new Property(2, String.class, "extras", false, "EXTRAS");
        /**
         * LastModified uses boxed Long, so a missing value stays null.
         */
        public static final Property LastModified = new Property(3, Long.class, "lastModified", false, "LAST_MODIFIED");
    }


    protected PoiRequestDao() {
        super(null, null);
    }

    /**
     * Creates the underlying database table. When the flag is set, the statement uses IF NOT EXISTS.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) 0)}, null, changeQuickRedirect, true,
                "59b3ec1e6959c13950ed9e5f8832d2cf", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE},
                Void.TYPE)) {
            // When redirected, the method returns right after this dispatch and builds no SQL.
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) 0)}, null, changeQuickRedirect, true,
                    "59b3ec1e6959c13950ed9e5f8832d2cf", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Appending IF NOT EXISTS only when asked means a plain createTable on an existing
        // poi_request makes execSQL throw.
        StringBuilder sb = new StringBuilder("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("'poi_request' (");
        // NOT NULL is needed on a TEXT primary key because SQLite would otherwise accept NULL keys
        // there; each row therefore has to carry its own URI_KEY.
        sb.append("'URI_KEY' TEXT PRIMARY KEY NOT NULL ,");
        sb.append("'POI_IDS' TEXT,");
        sb.append("'EXTRAS' TEXT,");
        sb.append("'LAST_MODIFIED' INTEGER);");
        db.execSQL(sb.toString());
    }

    /**
     * Drops the underlying database table. The flag is not consulted; the statement always uses IF EXISTS.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) 1)}, null, changeQuickRedirect, true,
                "94192a655315021dddd8485cbd9110c3", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) 1)}, null, changeQuickRedirect, true,
                    "94192a655315021dddd8485cbd9110c3", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Dropping with IF EXISTS succeeds even when the table is absent, so a
            // drop-then-create sequence works on new and old databases alike.
            db.execSQL("DROP TABLE IF EXISTS 'poi_request'");
        }
    }

    /**
     * Reads the key from the column at the offset.
     */
    @Override
    public final Object readKey(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "a83fff5c61034eadbc243833593dcb08", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE},
                String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect,
                    false, "a83fff5c61034eadbc243833593dcb08", new Class[]{Cursor.class, Integer.TYPE}, String.class);
        }
        // Reads URI_KEY at offset + 0, turning a SQL NULL into a null String.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Reads the entity from the column at the offset onwards.
     */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "5a1c5d93268b5ecb22e822542423e505", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE},
                PoiRequest.class)) {
            return (PoiRequest) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this,
                    changeQuickRedirect, false, "5a1c5d93268b5ecb22e822542423e505", new Class[]{Cursor.class, Integer.TYPE},
                    PoiRequest.class);
        }
        // Positions run from the offset in schema order. With offset 0, URI_KEY is column 0,
        // POI_IDS 1, EXTRAS 2 and LAST_MODIFIED 3. Each value is checked with isNull, so NULL
        // columns leave the matching constructor argument null.
        return new PoiRequest(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : Long.valueOf(cursor.getLong(offset + 3))
        );
    }
}
