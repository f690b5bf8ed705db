/*
 * Maps rows of the SQLite table Message to Message objects for greenDAO. Properties lists the
 * eight columns with their ordinals. createTable and dropTable run the DDL, and readKey and
 * readEntity turn a cursor row into a key or a whole entity. Every method first asks
 * PatchProxy.isSupport whether the call is redirected through changeQuickRedirect; when it is,
 * PatchProxy.accessDispatch runs and the method's own body is skipped. readEntity reads by
 * position, so the column order in createTable, the Property ordinals and the offsets in
 * readEntity have to stay in the same order.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * DAO for table "Message".
 */
public class MessageDao extends AbstractDao {

    /**
     * Redirect hook handed to every PatchProxy call in this class; being static, it is shared by
     * all instances and by the static table methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Same table name that createTable and dropTable quote in their SQL.
     */
    public static final String TABLENAME = "Message";

    /**
     * Properties of entity Message.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Each Property gives an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal equals the column's place in createTable and its offset in
         * readEntity; for example, Title is 3 and is read at offset + 3. MsgId is the only
         * property flagged as key.
         */
        public static final Property MsgId = new Property(0, Long.class, "msgId", true, "MSG_ID");
        /**
         * Long.TYPE is primitive long, which matches ADD_TIME INTEGER NOT NULL and the getLong in
         * readEntity that has no isNull check; every other property uses a boxed or reference type
         * that can hold null.
         */
        public static final Property AddTime = new Property(1, Long.TYPE, "addTime", false, "ADD_TIME");
        public static final Property Url = new Property(2, String.class, "url", false, "URL");
        public static final Property Title = new Property(3, String.class, "title", false, "TITLE");
        public static final Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public static final Property Unread = new Property(5, Integer.class, "unread", false, "UNREAD");
        public static final Property NotShowTip = new Property(6, Integer.class, "notShowTip", false, "NOT_SHOW_TIP");
        public static final Property Stid = new Property(7, String.class, "stid", false, "STID");
    }


    protected MessageDao() {
        super(null, null);
    }

    /**
     * Creates the underlying database table. When the flag is set, the statement uses IF NOT EXISTS.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When a redirect is reported for this method, accessDispatch handles the call and the
        // return below keeps the table from also being built here.
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) 0)}, null, changeQuickRedirect, true,
                "85d628f5bbd5a3fe96e257117b3ffba4", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) 0)}, null, changeQuickRedirect, true,
                    "85d628f5bbd5a3fe96e257117b3ffba4", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // With the flag set, the finished statement begins CREATE TABLE IF NOT EXISTS 'Message' (
        // and ends with 'STID' TEXT);.
        StringBuilder sb = new StringBuilder("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("'Message' (");
        // In SQLite an INTEGER PRIMARY KEY column is the rowid, so a row inserted with a null
        // MSG_ID is given a key by SQLite.
        sb.append("'MSG_ID' INTEGER PRIMARY KEY ,");
        sb.append("'ADD_TIME' INTEGER NOT NULL ,");
        sb.append("'URL' TEXT,");
        sb.append("'TITLE' TEXT,");
        sb.append("'CONTENT' TEXT,");
        sb.append("'UNREAD' INTEGER,");
        sb.append("'NOT_SHOW_TIP' INTEGER,");
        sb.append("'STID' TEXT);");
        // Without IF NOT EXISTS, execSQL throws an SQLException when Message already exists.
        // Unless ifNotExists is set, call this only on a database without the table, or after dropTable.
        db.execSQL(sb.toString());
    }

    /**
     * Drops the underlying database table. The flag is not consulted; the statement always uses IF EXISTS.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) 1)}, null, changeQuickRedirect, true,
                "336ebdf84b59cb3bce6774aff4663b26", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) 1)}, null, changeQuickRedirect, true,
                    "336ebdf84b59cb3bce6774aff4663b26", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // IF EXISTS makes dropping an absent table a no-op, so dropTable followed by
            // createTable(db, false) rebuilds Message without an error whether or not it existed.
            db.execSQL("DROP TABLE IF EXISTS 'Message'");
        }
    }

    /**
     * Reads the key from the column at the offset.
     */
    @Override
    public final Object readKey(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "a4b4e02c055996cbacebb89ee06a936d", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE},
                Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect,
                    false, "a4b4e02c055996cbacebb89ee06a936d", new Class[]{Cursor.class, Integer.TYPE}, Long.class);
        }
        // MSG_ID sits at offset + 0. isNull is checked first, so a SQL NULL gives a null key
        // rather than whatever getLong would return for it.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    /**
     * Reads the entity from the column at the offset onwards.
     */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "25200edbee95723d6ef19bb3bfaef75c", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE},
                Message.class)) {
            return (Message) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect,
                    false, "25200edbee95723d6ef19bb3bfaef75c", new Class[]{Cursor.class, Integer.TYPE}, Message.class);
        }
        // Arguments follow the column order from the offset. With offset 2, MSG_ID is read from
        // column 2, ADD_TIME from column 3 and STID from column 9. ADD_TIME alone is read without
        // an isNull check, because the schema forbids NULL there. Every nullable column maps a SQL
        // NULL to a Java null.
        return new Message(
                cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : Integer.valueOf(cursor.getInt(offset + 5)),
                cursor.isNull(offset + 6) ? null : Integer.valueOf(cursor.getInt(offset + 6)),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)
        );
    }
}
