/*
 * Maps BusinessContent objects to the SQLite table businessContent. Properties records, for each
 * column, its ordinal, Java type, field name, key flag and column name. Those ordinals match the
 * column order in createTable and the cursor offsets used when reading. Method a returns only the
 * key, while b builds a whole entity from ten consecutive columns starting at the given offset.
 * createTable and dropTable are static, so they need no DAO instance. Every method first defers to
 * PatchProxy when isSupport reports a registered patch.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.a;

/**
 * DAO for table "businessContent".
*/
public class BusinessContentDao extends a {

    /**
     * Must match the table name in createTable and dropTable, which repeat it as a literal instead
     * of using this constant.
     */
    public static final String TABLENAME = "businessContent";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Properties of entity BusinessContent.
    */
    public static class Properties {
    	public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Only Id has the primary-key flag set, and its ordinal 0 is the first column read by both
         * a and b.
         */
        public final static Property Id = new Property(0, Integer.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Term = new Property(2, String.class, "term", false, "TERM");
        public final static Property IconUrl = new Property(3, String.class, "iconUrl", false, "ICON_URL");
        public final static Property SortType = new Property(4, Integer.class, "sortType", false, "SORT_TYPE");
        public final static Property Subtitle = new Property(5, String.class, "subtitle", false, "SUBTITLE");
        /**
         * The column name splits iDetailUrl at its capitals: i, Detail and Url become
         * I_DETAIL_URL.
         */
        public final static Property IDetailUrl = new Property(6, String.class, "iDetailUrl", false, "I_DETAIL_URL");
        public final static Property CouponData = new Property(7, String.class, "couponData", false, "COUPON_DATA");
        public final static Property Count = new Property(8, Integer.class, "count", false, "COUNT");
        /**
         * Declared Boolean, but the table stores it as INTEGER; b converts the value on read.
         */
        public final static Property UseSubtitle = new Property(9, Boolean.class, "useSubtitle", false, "USE_SUBTITLE");
    };


    /**
     * Protected, so only subclasses and code in this package can call it.
     */
    protected BusinessContentDao() {
        super(null, null);
    }

    // Columns are read from the offset onwards.
    @Override
    public final Object a(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "c5601a1fea07a0185d3c3e03cb4d126e", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, Integer.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "c5601a1fea07a0185d3c3e03cb4d126e", new Class[]{Cursor.class, Integer.TYPE}, Integer.class);
        } else {
            // Returns the id as a boxed Integer, or null when the column is NULL. With offset 2,
            // for example, it reads cursor column 2.
            return cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0);
        }
    }

    @Override
    public final Object b(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "76f17752da9e4ec3d7ae2f2ec30377ad", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, BusinessContent.class)) {
            return (BusinessContent) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "76f17752da9e4ec3d7ae2f2ec30377ad", new Class[]{Cursor.class, Integer.TYPE}, BusinessContent.class);
        } else {
            // Argument n reads cursor column offset + n, where n is the property ordinal, so with
            // offset 3 the title comes from column 4. A NULL column becomes null rather than 0 or
            // an empty string. useSubtitle is read as a short and compared with 0, so 1 or any
            // other nonzero value gives true.
            BusinessContent entity = new BusinessContent(
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // term
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iconUrl
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sortType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // subtitle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // iDetailUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // couponData
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // count
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // useSubtitle
            );
            return entity;
        }
    }

    /** Creates the table; when the flag is set, IF NOT EXISTS is added. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The column order in the CREATE statement must match the Properties ordinals and the
        // offsets in b. Adding a column means changing all three and rebuilding the table, because
        // IF NOT EXISTS leaves an older table as it is.
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) 0)}, null, changeQuickRedirect, true, "a3bfc9ed10f154f804909826c8caa5ee", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) 0)}, null, changeQuickRedirect, true, "a3bfc9ed10f154f804909826c8caa5ee", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // INTEGER PRIMARY KEY without AUTOINCREMENT makes ID an alias of the SQLite rowid. A
            // row inserted with a null id gets the current maximum plus one, so the id of a
            // deleted last row can come back. If the table already exists and the flag is not
            // set, execSQL throws.
            db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'businessContent' (" +
                    "'ID' INTEGER PRIMARY KEY ," + // 0: id
                    "'TITLE' TEXT," + // 1: title
                    "'TERM' TEXT," + // 2: term
                    "'ICON_URL' TEXT," + // 3: iconUrl
                    "'SORT_TYPE' INTEGER," + // 4: sortType
                    "'SUBTITLE' TEXT," + // 5: subtitle
                    "'I_DETAIL_URL' TEXT," + // 6: iDetailUrl
                    "'COUPON_DATA' TEXT," + // 7: couponData
                    "'COUNT' INTEGER," + // 8: count
                    "'USE_SUBTITLE' INTEGER);"); // 9: useSubtitle
        }
    }

    /** Drops the table if it exists; the flag is not applied. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte((byte) 1)}, null, changeQuickRedirect, true, "26e4409d1f50a73573ffe33ba31fef90", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte((byte) 1)}, null, changeQuickRedirect, true, "26e4409d1f50a73573ffe33ba31fef90", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Deletes the table and all its rows; createTable must run again before any read or
            // write.
            String sql = "DROP TABLE IF EXISTS 'businessContent'";
            db.execSQL(sql);
        }
    }

}
