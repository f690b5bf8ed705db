/*
 * Stores lottery records in a SQLite table named lottery whose primary key is a nullable INTEGER
 * id. createTable and dropTable manage the schema, readKey returns a row's id and readEntity
 * builds a Lottery from the 17 columns starting at a given index. The Properties ordinals, the
 * CREATE column list and the readEntity offsets share one order, so a column added to one must be
 * added to all three. Each method first consults the patch proxy, and a patch that applies handles
 * the call in place of the local body.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class LotteryDao extends AbstractDao {
    /**
     * Table name used by the DAO; the DDL strings spell it literally as well.
     */
    public static final String TABLENAME = "lottery";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each Property ordinal is the offset from i at which readEntity reads that column, e.g.
     * Winnum at ordinal 16 is read from i + 16.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Id is the only key property and is a Long, not a long, so a Lottery can carry a null id;
         * for an INTEGER PRIMARY KEY column SQLite assigns a rowid when null is inserted.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Title = new Property(1, String.class, "title", false, "TITLE");
        public static final Property Time = new Property(2, Long.class, "time", false, "TIME");
        public static final Property Source = new Property(3, String.class, "source", false, "SOURCE");
        public static final Property Opturl = new Property(4, String.class, "opturl", false, "OPTURL");
        /**
         * Did, Code, Poiid and Time are Long columns read with getLong, so values beyond the int
         * range survive a round trip.
         */
        public static final Property Did = new Property(5, Long.class, "did", false, "DID");
        public static final Property Code = new Property(6, Long.class, "code", false, "CODE");
        public static final Property Opt = new Property(7, String.class, "opt", false, "OPT");
        public static final Property Imgurl = new Property(8, String.class, "imgurl", false, "IMGURL");
        public static final Property Poiid = new Property(9, Long.class, "poiid", false, "POIID");
        public static final Property Status = new Property(10, Integer.class, "status", false, "STATUS");
        public static final Property Type = new Property(11, Integer.class, "type", false, "TYPE");
        public static final Property Lotterytime = new Property(12, String.class, "lotterytime", false, "LOTTERYTIME");
        /**
         * Isrun, Iswin and Isusefreecard are kept as Integer rather than Boolean, so readEntity
         * hands back the stored number unchanged.
         */
        public static final Property Isrun = new Property(13, Integer.class, "isrun", false, "ISRUN");
        public static final Property Iswin = new Property(14, Integer.class, "iswin", false, "ISWIN");
        public static final Property Isusefreecard = new Property(15, Integer.class, "isusefreecard", false, "ISUSEFREECARD");
        public static final Property Winnum = new Property(16, Integer.class, "winnum", false, "WINNUM");
    }

    protected LotteryDao() {
        super(null, null);
    }

    /**
     * Creates the table; no column carries NOT NULL, so every field of a Lottery may be null when
     * inserted. With ifNotExists true, SQLite skips the statement if the table already exists.
     */
    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        Object[] params = {database, new Byte((byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // a hot patch, when installed, replaces the body of this method
        if (PatchProxy.isSupport(params, null, redirect, true, "e0f5f3506c0ceb3cbe0333c5e172ea05", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "e0f5f3506c0ceb3cbe0333c5e172ea05", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            // Returning here stops the local statement from running after the patch has handled
            // the call.
            return;
        }
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'lottery' ('ID' INTEGER PRIMARY KEY ,'TITLE' TEXT,'TIME' INTEGER,'SOURCE' TEXT,'OPTURL' TEXT,'DID' INTEGER,'CODE' INTEGER,'OPT' TEXT,'IMGURL' TEXT,'POIID' INTEGER,'STATUS' INTEGER,'TYPE' INTEGER,'LOTTERYTIME' TEXT,'ISRUN' INTEGER,'ISWIN' INTEGER,'ISUSEFREECARD' INTEGER,'WINNUM' INTEGER);");
    }

    /**
     * Removes the table; IF EXISTS in the statement means an absent table raises no error.
     */
    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        Object[] params = {database, new Byte((byte) 1)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "e2dd8bc3d04ae0b08a6e7eeaef4a8d5e", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "e2dd8bc3d04ae0b08a6e7eeaef4a8d5e", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            database.execSQL("DROP TABLE IF EXISTS 'lottery'");
        }
    }

    /**
     * Reads the id at column i; a NULL id yields null rather than the 0 that getLong would report.
     */
    @Override
    public final Object readKey(Cursor cursor, int i) {
        Object[] params = {cursor, new Integer(0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "83c86e1be99360c2bc9f2cdfd2d26814", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(params, this, redirect, false, "83c86e1be99360c2bc9f2cdfd2d26814", new Class[]{Cursor.class, Integer.TYPE}, Long.class);
        }
        if (cursor.isNull(i + 0)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(i + 0));
    }

    /**
     * Builds a Lottery from 17 columns starting at i, with every column tested by isNull first
     * since none is declared NOT NULL.
     */
    @Override
    public final Object readEntity(Cursor cursor, int i) {
        Object[] params = {cursor, new Integer(0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Types follow Properties: Long columns through getLong, Integer through getInt and text
        // through getString. For example, a row with NULL in WINNUM gives a Lottery whose winnum
        // is null, not 0.
        return PatchProxy.isSupport(params, this, redirect, false, "9f3632df300e417ea0b81a3f5ac991d4", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, Lottery.class) ? (Lottery) PatchProxy.accessDispatch(params, this, redirect, false, "9f3632df300e417ea0b81a3f5ac991d4", new Class[]{Cursor.class, Integer.TYPE}, Lottery.class) : new Lottery(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)), cursor.isNull(i + 1) ? null : cursor.getString(i + 1), cursor.isNull(i + 2) ? null : Long.valueOf(cursor.getLong(i + 2)), cursor.isNull(i + 3) ? null : cursor.getString(i + 3), cursor.isNull(i + 4) ? null : cursor.getString(i + 4), cursor.isNull(i + 5) ? null : Long.valueOf(cursor.getLong(i + 5)), cursor.isNull(i + 6) ? null : Long.valueOf(cursor.getLong(i + 6)), cursor.isNull(i + 7) ? null : cursor.getString(i + 7), cursor.isNull(i + 8) ? null : cursor.getString(i + 8), cursor.isNull(i + 9) ? null : Long.valueOf(cursor.getLong(i + 9)), cursor.isNull(i + 10) ? null : Integer.valueOf(cursor.getInt(i + 10)), cursor.isNull(i + 11) ? null : Integer.valueOf(cursor.getInt(i + 11)), cursor.isNull(i + 12) ? null : cursor.getString(i + 12), cursor.isNull(i + 13) ? null : Integer.valueOf(cursor.getInt(i + 13)), cursor.isNull(i + 14) ? null : Integer.valueOf(cursor.getInt(i + 14)), cursor.isNull(i + 15) ? null : Integer.valueOf(cursor.getInt(i + 15)), cursor.isNull(i + 16) ? null : Integer.valueOf(cursor.getInt(i + 16)));
    }
}
