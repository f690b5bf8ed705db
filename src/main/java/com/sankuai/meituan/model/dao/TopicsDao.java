/*
 * Maps rows of the SQLite table topics, each holding a text key, a binary payload and a
 * last-modified number, to Topics objects for greenDAO. Properties lists the three columns by
 * ordinal. createTable and dropTable run the DDL, and readKey and readEntity read a cursor row
 * from an offset. Each method first checks PatchProxy.isSupport against changeQuickRedirect; if
 * that returns true, PatchProxy.accessDispatch handles the call and the method body is skipped.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * DAO for table "topics".
 */
public class TopicsDao extends AbstractDao {

    /**
     * Static redirect hook shared by every instance and by the static table methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Table name that both DDL statements quote.
     */
    public static final String TABLENAME = "topics";

    /**
     * Properties of entity Topics.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * UriKey, at ordinal 0, is the key; Data and LastModified sit at ordinals 1 and 2, the
         * same offsets readEntity adds.
         */
        public static final Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
        /**
         * Data is typed byte[] to match the BLOB column, and readEntity reads it with getBlob.
         */
        public static final Property Data = new Property(1, byte[].class, "data", false, "DATA");
        public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }


    protected TopicsDao() {
        super(null, null);
    }

    /**
     * Creates the underlying database table. The statement uses IF NOT EXISTS when the flag is set.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) 0)}, null, changeQuickRedirect, true,
                "8488f1755b7b7292a6f35b22e6b288d5", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE},
                Void.TYPE)) {
            // After a redirected call the method returns at once, so no table is created here.
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) 0)}, null, changeQuickRedirect, true,
                    "8488f1755b7b7292a6f35b22e6b288d5", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        StringBuilder sb = new StringBuilder("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("'topics' (");
        // SQLite does not assign TEXT primary keys, so NOT NULL makes every row supply its own
        // URI_KEY, and reusing an existing key in a plain insert violates the primary key.
        sb.append("'URI_KEY' TEXT PRIMARY KEY NOT NULL ,");
        sb.append("'DATA' BLOB,");
        sb.append("'LAST_MODIFIED' INTEGER);");
        // Throws an SQLException if topics already exists and the flag is not set.
        db.execSQL(sb.toString());
    }

    /**
     * Drops the underlying database table. The flag is not consulted; the statement always uses IF EXISTS.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) 1)}, null, changeQuickRedirect, true,
                "daa4ec9d6a7d17e421f57640b15d3e20", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) 1)}, null, changeQuickRedirect, true,
                    "daa4ec9d6a7d17e421f57640b15d3e20", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // IF EXISTS keeps the drop from failing when topics is absent, which lets dropTable
            // run before createTable(db, false) on any database.
            db.execSQL("DROP TABLE IF EXISTS 'topics'");
        }
    }

    /**
     * Reads the key from the column at the offset.
     */
    @Override
    public final Object readKey(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "1028037d58aef0b0bb47a68ef0a332b4", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE},
                String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect,
                    false, "1028037d58aef0b0bb47a68ef0a332b4", new Class[]{Cursor.class, Integer.TYPE}, String.class);
        }
        // URI_KEY is at offset + 0; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Reads the entity from the column at the offset onwards.
     */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "2f5ab9729c259b93945f2473dd641838", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE},
                Topics.class)) {
            return (Topics) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect,
                    false, "2f5ab9729c259b93945f2473dd641838", new Class[]{Cursor.class, Integer.TYPE}, Topics.class);
        }
        // With offset 4, URI_KEY is read from column 4, DATA from column 5 and LAST_MODIFIED from
        // column 6. Each column is checked with isNull, so a NULL DATA gives a null array rather
        // than an empty one.
        return new Topics(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1),
                cursor.isNull(offset + 2) ? null : Long.valueOf(cursor.getLong(offset + 2))
        );
    }
}
