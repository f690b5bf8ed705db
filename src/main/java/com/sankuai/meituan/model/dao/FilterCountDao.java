/*
 * Maps the filterCount table to FilterCount objects through greenDAO's AbstractDao; each row is a
 * text KEY_ID with an opaque DATA blob and a LAST_MODIFIED number. createTable and dropTable
 * create and drop the table. readKey and readEntity turn one cursor row, read from a given column
 * offset, into the key or a full entity. Every method first offers the call to PatchProxy through
 * the static changeQuickRedirect and runs its own body only when no replacement is registered.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class FilterCountDao extends AbstractDao {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Matches the quoted table name used in createTable and dropTable, so renaming one means
     * renaming all three.
     */
    public static final String TABLENAME = "filterCount";

    /**
     * Ordinals 0 to 2 are the column indexes readEntity reads, relative to its offset. Changing the order here means
     * changing CREATE TABLE and readEntity together.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The primary key, so its Property flag is the only one set to true.
         */
        public static final Property KeyId = new Property(0, String.class, "keyId", true, "KEY_ID");
        public static final Property Data = new Property(1, byte[].class, "data", false, "DATA");
        /**
         * Ordinal 2, an INTEGER column read back as a nullable Long.
         */
        public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        if (PatchProxy.isSupport(new Object[]{database, new Byte((byte) 0)}, null, changeQuickRedirect, true, "f8913ef9d0038ed89536fd296ff3fdf1", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte((byte) 0)}, null, changeQuickRedirect, true, "f8913ef9d0038ed89536fd296ff3fdf1", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // KEY_ID is TEXT PRIMARY KEY NOT NULL, so a null or repeated key fails on a plain
            // insert. DATA is an opaque BLOB. Without ifNotExists, this throws if the table
            // already exists.
            database.execSQL(new StringBuilder().append("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "").append("'filterCount' (").append("'KEY_ID' TEXT PRIMARY KEY NOT NULL ,").append("'DATA' BLOB,").append("'LAST_MODIFIED' INTEGER);").toString());
        }
    }

    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{database, new Byte((byte) 1)}, null, changeQuickRedirect, true, "e757ae1e2b17a05632905d6f6931328b", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte((byte) 1)}, null, changeQuickRedirect, true, "e757ae1e2b17a05632905d6f6931328b", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Uses IF EXISTS whatever ifExists is, so a missing table does not make it throw.
            database.execSQL("DROP TABLE IF EXISTS 'filterCount'");
        }
    }

    @Override
    public final Object readKey(Cursor cursor, int i) {
        // Returns KEY_ID at offset i, or null if that column is NULL.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "d92229d79649ed35a920dc9fc5d342c1", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "d92229d79649ed35a920dc9fc5d342c1", new Class[]{Cursor.class, Integer.TYPE}, String.class) : cursor.isNull(i + 0) ? null : cursor.getString(i + 0);
    }

    @Override
    public final Object readEntity(Cursor cursor, int i) {
        // Reads three columns from offset i; for i = 4, KEY_ID is column 4, DATA column 5 and
        // LAST_MODIFIED column 6. DATA is returned as the raw blob bytes, and each NULL becomes
        // null.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "5208ff6091ef8448ea9958c1d3a55a39", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, FilterCount.class) ? (FilterCount) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "5208ff6091ef8448ea9958c1d3a55a39", new Class[]{Cursor.class, Integer.TYPE}, FilterCount.class) : new FilterCount(cursor.isNull(i + 0) ? null : cursor.getString(i + 0), cursor.isNull(i + 1) ? null : cursor.getBlob(i + 1), cursor.isNull(i + 2) ? null : Long.valueOf(cursor.getLong(i + 2)));
    }

    protected FilterCountDao() {
        super(null, null);
    }
}
