/*
 * Maps rows of the deal_comment_state SQLite table to DealCommentState objects on top of
 * greenDAO's AbstractDao. createTable and dropTable build and remove the table. readKey and
 * readEntity turn a cursor row, read from a given column offset, into the DID key or a whole
 * entity. Column order is shared by the Properties ordinals, the CREATE TABLE text and the cursor
 * offsets in readEntity, so all three must change together. Every method first asks PatchProxy,
 * through the static changeQuickRedirect, whether a replacement is registered, and if so returns
 * that result instead of running its own body.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class DealCommentStateDao extends AbstractDao {
    /**
     * Shared by every method of this class, static ones included. PatchProxy reads it on each call
     * to decide whether the call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "deal_comment_state";

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Ordinal 0 and the only primary key. It is a Long rather than a long so a row can hold no
         * id.
         */
        public static final Property Did = new Property(0, Long.class, "did", true, "DID");
        public static final Property Count = new Property(1, Integer.class, "count", false, "COUNT");
        public static final Property CountWithPic = new Property(2, Integer.class, "countWithPic", false, "COUNT_WITH_PIC");
        public static final Property LastModified = new Property(3, Long.class, "lastModified", false, "LAST_MODIFIED");
        public static final Property Guide = new Property(4, String.class, "guide", false, "GUIDE");
    }

    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        if (PatchProxy.isSupport(new Object[]{database, new Byte((byte) 0)}, null, changeQuickRedirect, true, "ca68857d03cd7e9a55f00f99c3cfd1ed", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte((byte) 0)}, null, changeQuickRedirect, true, "ca68857d03cd7e9a55f00f99c3cfd1ed", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // DID is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one when a
            // row is inserted with a null DID. Unless ifNotExists is set, this throws if the
            // table already exists.
            database.execSQL(new StringBuilder().append("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "").append("'deal_comment_state' (").append("'DID' INTEGER PRIMARY KEY ,").append("'COUNT' INTEGER,").append("'COUNT_WITH_PIC' INTEGER,").append("'LAST_MODIFIED' INTEGER,").append("'GUIDE' TEXT);").toString());
        }
    }

    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{database, new Byte((byte) 1)}, null, changeQuickRedirect, true, "663898368cec0d4e19c5e3076fc907e6", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte((byte) 1)}, null, changeQuickRedirect, true, "663898368cec0d4e19c5e3076fc907e6", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Always uses IF EXISTS whatever ifExists says, so dropping an absent table does not
            // throw.
            database.execSQL("DROP TABLE IF EXISTS 'deal_comment_state'");
        }
    }

    @Override
    public final Object readKey(Cursor cursor, int i) {
        // Reads the DID at offset i; a SQL NULL yields null rather than 0.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "a31105e088016c173574c580426fcb0e", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, Long.class) ? (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "a31105e088016c173574c580426fcb0e", new Class[]{Cursor.class, Integer.TYPE}, Long.class) : cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
    }

    @Override
    public final Object readEntity(Cursor cursor, int i) {
        // Reads five columns from offset i upward in Properties ordinal order, so for i = 2 DID
        // comes from column 2 and GUIDE from column 6. Each column is checked with isNull first,
        // so a SQL NULL becomes a Java null instead of a zero or empty value.
        return PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "709c9215daee846492527c8c05889574", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, DealCommentState.class) ? (DealCommentState) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "709c9215daee846492527c8c05889574", new Class[]{Cursor.class, Integer.TYPE}, DealCommentState.class) : new DealCommentState(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)), cursor.isNull(i + 1) ? null : Integer.valueOf(cursor.getInt(i + 1)), cursor.isNull(i + 2) ? null : Integer.valueOf(cursor.getInt(i + 2)), cursor.isNull(i + 3) ? null : Long.valueOf(cursor.getLong(i + 3)), cursor.isNull(i + 4) ? null : cursor.getString(i + 4));
    }

    protected DealCommentStateDao() {
        super(null, null);
    }
}
