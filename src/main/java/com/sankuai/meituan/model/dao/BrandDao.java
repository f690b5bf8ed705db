/*
 * Maps the brand SQLite table onto Brand objects keyed by the integer BRAND_ID. Properties gives
 * each column's position and type, createTable and dropTable issue the DDL, a reads a row's key,
 * and b builds a whole Brand from eight consecutive columns. The two counts and the average score
 * are NOT NULL columns with primitive types, so b reads them directly, while the id and text
 * columns go through isNull. Column order in Properties, in the CREATE TABLE statement and in b
 * must change together.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.a;

public class BrandDao extends a {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static final String TABLENAME = "brand";

    /**
     * The first Property argument, not the line order, gives the column position, running from
     * BRAND_ID at 0 to FEATURE_MENUS at 7. Float.TYPE and Integer.TYPE mark the primitive
     * properties that the DDL declares NOT NULL.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property AvgScore = new Property(5, Float.TYPE, "avgScore", false, "AVG_SCORE");
        public static final Property BrandId = new Property(0, Long.class, "brandId", true, "BRAND_ID");
        public static final Property BrandLogo = new Property(2, String.class, "brandLogo", false, "BRAND_LOGO");
        public static final Property BrandName = new Property(1, String.class, "brandName", false, "BRAND_NAME");
        public static final Property BrandStory = new Property(3, String.class, "brandStory", false, "BRAND_STORY");
        public static final Property FeatureMenus = new Property(7, String.class, "featureMenus", false, "FEATURE_MENUS");
        public static final Property MarkNumbers = new Property(6, Integer.TYPE, "markNumbers", false, "MARK_NUMBERS");
        public static final Property PoiCounts = new Property(4, Integer.TYPE, "poiCounts", false, "POI_COUNTS");
    }

    /**
     * Returns the BRAND_ID at offset i as a Long, or null when that column is NULL.
     */
    @Override
    public final Object a(Cursor cursor, int i) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "127d44c6c0fc7f1586d1b1d388f2e627", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "127d44c6c0fc7f1586d1b1d388f2e627", new Class[]{Cursor.class, Integer.TYPE}, Long.class);
        }
        return cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
    }

    /**
     * If PatchProxy reports support, accessDispatch returns the Brand and the local read is
     * skipped.
     */
    @Override
    public final Object b(Cursor cursor, int i) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "3f5bec9816903acb36d4210a2f3080ad", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, Brand.class)) {
            return (Brand) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "3f5bec9816903acb36d4210a2f3080ad", new Class[]{Cursor.class, Integer.TYPE}, Brand.class);
        }
        // Positions i+4, i+5 and i+6 are read with getInt, getFloat and getInt without an isNull
        // check, relying on their NOT NULL declaration. Example: with i = 0, POI_COUNTS 12,
        // AVG_SCORE 4.5 and MARK_NUMBERS 300 become the fifth, sixth and seventh Brand constructor
        // arguments.
        return new Brand(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)), cursor.isNull(i + 1) ? null : cursor.getString(i + 1), cursor.isNull(i + 2) ? null : cursor.getString(i + 2), cursor.isNull(i + 3) ? null : cursor.getString(i + 3), cursor.getInt(i + 4), cursor.getFloat(i + 5), cursor.getInt(i + 6), cursor.isNull(i + 7) ? null : cursor.getString(i + 7));
    }

    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        if (PatchProxy.isSupport(new Object[]{database, new Byte((byte) 0)}, null, changeQuickRedirect, true, "ba68b3904972a922d9c50a608b4afc5b", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte((byte) 0)}, null, changeQuickRedirect, true, "ba68b3904972a922d9c50a608b4afc5b", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // In SQLite, BRAND_ID as INTEGER PRIMARY KEY is the rowid alias, so an insert without an
        // id gets one assigned. POI_COUNTS, AVG_SCORE and MARK_NUMBERS must always hold a value.
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'brand' ('BRAND_ID' INTEGER PRIMARY KEY ,'BRAND_NAME' TEXT,'BRAND_LOGO' TEXT,'BRAND_STORY' TEXT,'POI_COUNTS' INTEGER NOT NULL ,'AVG_SCORE' REAL NOT NULL ,'MARK_NUMBERS' INTEGER NOT NULL ,'FEATURE_MENUS' TEXT);");
    }

    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{database, new Byte((byte) 1)}, null, changeQuickRedirect, true, "5e1e60ac3dd83bcabf983c8164f6b653", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{database, new Byte((byte) 1)}, null, changeQuickRedirect, true, "5e1e60ac3dd83bcabf983c8164f6b653", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // IF EXISTS is always included, so dropping a missing table does nothing, whatever
        // ifExists says.
        database.execSQL("DROP TABLE IF EXISTS '" + TABLENAME + "'");
    }

    protected BrandDao() {
        super(null, null);
    }
}
