/*
 * Maps ForeignCity entities to the SQLite table ForeignCity through greenrobot's AbstractDao.
 * Static methods create or drop the table, and instance methods read a row's key or a whole entity
 * from a cursor and attach a loaded entity to the DAO session. Column order is shared by
 * Properties, the CREATE TABLE statement and the cursor offsets in the readers, so all three must
 * change together. Each static and overridden method first asks Robust's PatchProxy whether a
 * patch covers it, and if so returns the patch's result instead of running its own body.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.n;

public class ForeignCityDao extends AbstractDao {

    public static final String TABLENAME = "ForeignCity";
    /**
     * Robust reads this field to decide whether an installed patch replaces the methods below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String selectDeep;
    private DaoSession daoSession;
    private n<ForeignCity> cityGroup_CityListQuery;

    /**
     * Each Property's first argument is its column position, so a row read at offset i has that
     * field at i plus that number.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Rank = new Property(1, String.class, "rank", false, "RANK");
        public static final Property Name = new Property(2, String.class, "name", false, "NAME");
        public static final Property Lat = new Property(3, Double.class, "lat", false, "LAT");
        public static final Property Lng = new Property(4, Double.class, "lng", false, "LNG");
        public static final Property Pinyin = new Property(5, String.class, "pinyin", false, "PINYIN");
        /**
         * Stored as an INTEGER column holding 0 or 1, since SQLite has no boolean type.
         */
        public static final Property IsOpen = new Property(6, Boolean.class, "isOpen", false, "IS_OPEN");
        public static final Property DivisionStr = new Property(7, String.class, "divisionStr", false, "DIVISION_STR");
        /**
         * Uses the primitive long type to match the NOT NULL column, so the reader below takes
         * this value without a null check.
         */
        public static final Property CityGroupId = new Property(8, Long.TYPE, "cityGroupId", false, "CITY_GROUP_ID");
    }


    /**
     * Passes a null config and a null session to AbstractDao.
     */
    protected ForeignCityDao() {
        super(null, null);
    }

    public static void createTable(SQLiteDatabase sQLiteDatabase, boolean z) {
        if (PatchProxy.isSupport(new Object[]{sQLiteDatabase, new Byte((byte) 0)}, null, changeQuickRedirect, true, "5a14d6b2d2fdf17e4848e6c699fd3054", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sQLiteDatabase, new Byte((byte) 0)}, null, changeQuickRedirect, true, "5a14d6b2d2fdf17e4848e6c699fd3054", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The flag adds IF NOT EXISTS, so createTable(db, true) on an existing table does nothing
        // instead of throwing an SQLiteException. Column order here must follow the Property
        // ordinals.
        sQLiteDatabase.execSQL(new StringBuilder().append("CREATE TABLE ").append(z ? "IF NOT EXISTS " : "").append("'ForeignCity' (").append("'_id' INTEGER PRIMARY KEY ,").append("'RANK' TEXT,").append("'NAME' TEXT,").append("'LAT' REAL,").append("'LNG' REAL,").append("'PINYIN' TEXT,").append("'IS_OPEN' INTEGER,").append("'DIVISION_STR' TEXT,").append("'CITY_GROUP_ID' INTEGER NOT NULL );").toString());
    }

    public static void dropTable(SQLiteDatabase sQLiteDatabase, boolean z) {
        if (PatchProxy.isSupport(new Object[]{sQLiteDatabase, new Byte((byte) 1)}, null, changeQuickRedirect, true, "5214cfdbc0bcbad93c92257522db07eb", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sQLiteDatabase, new Byte((byte) 1)}, null, changeQuickRedirect, true, "5214cfdbc0bcbad93c92257522db07eb", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // IF EXISTS makes dropping a table that is not there a no-op.
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS 'ForeignCity'");
        }
    }

    @Override
    public final Object a(Cursor cursor, int i) {
        // The key is read at the offset, and a null _id gives a null key.
        return (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "13289c3707c7700d27bbf85d6fa3a06f", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, Long.class)) ? (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "13289c3707c7700d27bbf85d6fa3a06f", new Class[]{Cursor.class, Integer.TYPE}, Long.class) : cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
    }

    @Override
    public final void a(Object obj) {
        ForeignCity foreignCity = (ForeignCity) obj;
        if (PatchProxy.isSupport(new Object[]{foreignCity}, this, changeQuickRedirect, false, "abcedeea3dc3a23c3bfab81320e0a6be", 4611686018427387904L, new Class[]{ForeignCity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{foreignCity}, this, changeQuickRedirect, false, "abcedeea3dc3a23c3bfab81320e0a6be", new Class[]{ForeignCity.class}, Void.TYPE);
            return;
        }
        // The superclass handling runs first, then the entity gets this DAO's session and its
        // myDao is taken from that session. A null session leaves myDao null as well.
        super.a(foreignCity);
        foreignCity.daoSession = this.daoSession;
        foreignCity.myDao = foreignCity.daoSession != null ? foreignCity.daoSession.foreignCityDao : null;
    }

    @Override
    public final Object b(Cursor cursor, int i) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "41122b5cd750df3e2e606c90f6de2aee", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, ForeignCity.class)) {
            return (ForeignCity) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(0)}, this, changeQuickRedirect, false, "41122b5cd750df3e2e606c90f6de2aee", new Class[]{Cursor.class, Integer.TYPE}, ForeignCity.class);
        }
        // Column k is read at offset i plus k, and each nullable column maps SQL NULL to a Java
        // null. IS_OPEN becomes true for any nonzero value, so 1 gives true and 0 gives false.
        // CITY_GROUP_ID is read with no null check because the column is NOT NULL. For example,
        // with i equal to 0, NAME comes from column 2 and LAT from column 3.
        return new ForeignCity(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)), cursor.isNull(i + 1) ? null : cursor.getString(i + 1), cursor.isNull(i + 2) ? null : cursor.getString(i + 2), cursor.isNull(i + 3) ? null : Double.valueOf(cursor.getDouble(i + 3)), cursor.isNull(i + 4) ? null : Double.valueOf(cursor.getDouble(i + 4)), cursor.isNull(i + 5) ? null : cursor.getString(i + 5), cursor.isNull(i + 6) ? null : Boolean.valueOf(cursor.getShort(i + 6) != 0), cursor.isNull(i + 7) ? null : cursor.getString(i + 7), cursor.getLong(i + 8));
    }


}
