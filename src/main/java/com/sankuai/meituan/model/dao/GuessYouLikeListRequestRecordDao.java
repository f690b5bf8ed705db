/*
 * Maps GuessYouLikeListRequestRecord entities to one SQLite table through greenDAO, with a URI key
 * as primary key plus ids, last-modified, request id and global id columns. createTable and
 * dropTable issue the table's SQL. readKey and readEntity rebuild a key or a record from a cursor
 * row, starting at a given column offset. Properties lists the same five columns, with ordinals
 * that match those offsets, for query building. Each method first lets PatchProxy run a patched
 * body instead.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * Extends the raw AbstractDao type, so readKey and readEntity return Object, and callers cast the
 * results to String and GuessYouLikeListRequestRecord.
 */
public class GuessYouLikeListRequestRecordDao extends AbstractDao {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Matches the table name written literally in createTable and dropTable; a rename must change
     * all three.
     */
    public static final String TABLENAME = "guess_you_like_list_request_record";

    /**
     * Properties of entity GuessYouLikeListRequestRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Each ordinal equals the offset readEntity adds to i, and UriKey is the only primary-key
         * property. A new column must keep the same order here, in createTable and in readEntity.
         */
        public final static Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
        public final static Property Ids = new Property(1, String.class, "ids", false, "IDS");
        /**
         * Typed as boxed Long so that a NULL column can stay null rather than becoming 0.
         */
        public final static Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
        public final static Property RequestId = new Property(3, String.class, "requestId", false, "REQUEST_ID");
        public final static Property GlobalId = new Property(4, String.class, "globalId", false, "GLOBAL_ID");
    }


    /**
     * Protected, so only subclasses and code in this package can create one; both superclass
     * arguments are null here.
     */
    protected GuessYouLikeListRequestRecordDao() {
        super(null, null);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) 0)}, null, changeQuickRedirect, true, "b75cdda625ee21b9df65af194a494e1f", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) 0)}, null, changeQuickRedirect, true, "b75cdda625ee21b9df65af194a494e1f", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // With ifNotExists true, this yields "CREATE TABLE IF NOT EXISTS
        // 'guess_you_like_list_request_record' (...", which does nothing when the table exists.
        // With false, SQLite raises an error in that case. Column order here must match the
        // Properties ordinals.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'guess_you_like_list_request_record' (" + //
                "'URI_KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: uriKey
                "'IDS' TEXT," + // 1: ids
                "'LAST_MODIFIED' INTEGER," + // 2: lastModified
                "'REQUEST_ID' TEXT," + // 3: requestId
                "'GLOBAL_ID' TEXT);"); // 4: globalId
    }

    /**
     * 删除
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) 1)}, null, changeQuickRedirect, true, "ffff07c03e91d9253b247ac72f5c5640", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) 1)}, null, changeQuickRedirect, true, "ffff07c03e91d9253b247ac72f5c5640", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // IF EXISTS is always part of the statement, so dropping a missing table raises no error.
        String sql = "DROP TABLE IF EXISTS 'guess_you_like_list_request_record'";
        db.execSQL(sql);
    }

    @Override
    public final Object readKey(Cursor cursor, int i) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "da24b9e03a71404d80e593cf9afffe46", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "da24b9e03a71404d80e593cf9afffe46", new Class[]{Cursor.class, Integer.TYPE}, String.class);
        }
        // Column i + 0 is URI_KEY, the primary key; SQL NULL becomes Java null.
        return cursor.isNull(i + 0) ? null : cursor.getString(i + 0);
    }

    /**
     * i is the first column of this entity in the row, so other columns may come before it in the
     * cursor.
     */
    @Override
    public final Object readEntity(Cursor cursor, int i) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "f1ccaf6949d6a1107eb5b24936e5913f", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, GuessYouLikeListRequestRecord.class)) {
            return (GuessYouLikeListRequestRecord) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "f1ccaf6949d6a1107eb5b24936e5913f", new Class[]{Cursor.class, Integer.TYPE}, GuessYouLikeListRequestRecord.class);
        }
        // Arguments follow column order i + 0 to i + 4. Each isNull check keeps SQL NULL as Java null; for
        // LAST_MODIFIED this avoids the 0 that getLong returns.
        GuessYouLikeListRequestRecord entity = new GuessYouLikeListRequestRecord( //
                cursor.isNull(i + 0) ? null : cursor.getString(i + 0), // uriKey
                cursor.isNull(i + 1) ? null : cursor.getString(i + 1), // ids
                cursor.isNull(i + 2) ? null : Long.valueOf(cursor.getLong(i + 2)), // lastModified
                cursor.isNull(i + 3) ? null : cursor.getString(i + 3), // requestId
                cursor.isNull(i + 4) ? null : cursor.getString(i + 4) // globalId
        );
        return entity;
    }
}
