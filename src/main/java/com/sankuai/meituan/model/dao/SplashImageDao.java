/*
 * Maps rows of the SQLite table splash_image to SplashImage objects for greenDAO, keyed by the
 * integer ID column. Properties declares seven columns whose ordinals match the DDL and the cursor
 * offsets. createTable and dropTable create or remove the table, and readKey and readEntity
 * rebuild a key or an entity from a cursor row at an offset. Every method starts with a
 * PatchProxy.isSupport check on changeQuickRedirect, and when that succeeds it returns through
 * PatchProxy.accessDispatch without running the rest.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * DAO for table "splash_image".
 */
public class SplashImageDao extends AbstractDao {

    /**
     * Shared static redirect hook given to every PatchProxy call in the class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Identifier quoted in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "splash_image";

    /**
     * Properties of entity SplashImage.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Id at ordinal 0 is the only key; the others follow at 1 to 6 in createTable order, which
         * is also the order readEntity reads them after the offset.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * Every property here is a boxed or reference type, so each column, including VERSION, may
         * be NULL and read back as null.
         */
        public static final Property Version = new Property(1, Integer.class, "version", false, "VERSION");
        public static final Property StartTime = new Property(2, Long.class, "startTime", false, "START_TIME");
        public static final Property EndTime = new Property(3, Long.class, "endTime", false, "END_TIME");
        public static final Property City = new Property(4, String.class, "city", false, "CITY");
        public static final Property ImageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
        public static final Property Title = new Property(6, String.class, "title", false, "TITLE");
    }


    protected SplashImageDao() {
        super(null, null);
    }

    /**
     * Creates the underlying database table. When the flag is set, the statement uses IF NOT EXISTS.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) 0)}, null, changeQuickRedirect, true,
                "2c2e86999e88d5596956a73a1fe3d996", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE},
                Void.TYPE)) {
            // A redirected call returns after this line and skips building the table.
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) 0)}, null, changeQuickRedirect, true,
                    "2c2e86999e88d5596956a73a1fe3d996", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // With the flag set, the statement opens CREATE TABLE IF NOT EXISTS 'splash_image' (;
        // without it, creating an existing table makes execSQL throw.
        StringBuilder sb = new StringBuilder("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("'splash_image' (");
        // As an INTEGER PRIMARY KEY this column is SQLite's rowid, so a row inserted with a null
        // ID gets a key assigned by the database.
        sb.append("'ID' INTEGER PRIMARY KEY ,");
        sb.append("'VERSION' INTEGER,");
        // START_TIME and END_TIME are stored as INTEGER and read back with getLong as Long values.
        sb.append("'START_TIME' INTEGER,");
        sb.append("'END_TIME' INTEGER,");
        sb.append("'CITY' TEXT,");
        sb.append("'IMAGE_URL' TEXT,");
        sb.append("'TITLE' TEXT);");
        db.execSQL(sb.toString());
    }

    /**
     * Drops the underlying database table. The flag is not consulted; the statement always uses IF EXISTS.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) 1)}, null, changeQuickRedirect, true,
                "65858486b6ace2d77c75059d123cf98a", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) 1)}, null, changeQuickRedirect, true,
                    "65858486b6ace2d77c75059d123cf98a", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // IF EXISTS makes the drop a no-op on a database without splash_image, so it can
            // safely come before createTable(db, false).
            db.execSQL("DROP TABLE IF EXISTS 'splash_image'");
        }
    }

    /**
     * Reads the key from the column at the offset.
     */
    @Override
    public final Object readKey(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "9b97ca3ee581063c43fa439e8dd8bcd0", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE},
                Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect,
                    false, "9b97ca3ee581063c43fa439e8dd8bcd0", new Class[]{Cursor.class, Integer.TYPE}, Long.class);
        }
        // ID is at offset + 0. isNull is checked first so a NULL key yields null instead of
        // whatever getLong returns for it.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    /**
     * Reads the entity from the column at the offset onwards.
     */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false,
                "5221f983c900496e45133e2f989b8875", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE},
                SplashImage.class)) {
            return (SplashImage) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this,
                    changeQuickRedirect, false, "5221f983c900496e45133e2f989b8875", new Class[]{Cursor.class, Integer.TYPE},
                    SplashImage.class);
        }
        // Seven columns are read in schema order from the offset. With offset 1, ID is column 1,
        // VERSION column 2, START_TIME 3, END_TIME 4, CITY 5, IMAGE_URL 6 and TITLE 7. Each one
        // passes through isNull, so any NULL reaches the constructor as null.
        return new SplashImage(
                cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)),
                cursor.isNull(offset + 1) ? null : Integer.valueOf(cursor.getInt(offset + 1)),
                cursor.isNull(offset + 2) ? null : Long.valueOf(cursor.getLong(offset + 2)),
                cursor.isNull(offset + 3) ? null : Long.valueOf(cursor.getLong(offset + 3)),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6)
        );
    }
}
