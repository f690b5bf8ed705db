/*
 * Opens and upgrades the app's SQLite database on top of DaoMaster.OpenHelper. getWritableDatabase
 * retries once after deleting the database file if opening fails. onUpgrade brings an old schema
 * forward in two stages: first a switch whose cases fall through from the stored version up to
 * 191, then a run of independent if blocks, each applied when the old version is below its
 * threshold. Each step either adds a column with ALTER TABLE or calls b and then a, with true, on
 * a generated DAO. Every method first asks PatchProxy whether a redirect is installed; if one is,
 * it hands the call to accessDispatch and skips its own body.
 */
package com.sankuai.meituan.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.dao.CityDao;
import com.sankuai.meituan.model.dao.DaoMaster;
import com.sankuai.meituan.model.dao.DealDao;
import com.sankuai.meituan.model.dao.OrderDao;
import com.sankuai.meituan.model.dao.PoiAlbumsDao;
import com.sankuai.meituan.model.dao.PoiDao;

/**
 * The only thing added to the inherited helper is the context field, which the shown code uses
 * only for the delete-and-retry in getWritableDatabase.
 */
public class AppDbHelper extends DaoMaster.OpenHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The retry deletes the database stored under this name, whichever name the constructor was
     * given.
     */
    public static final String DB_NAME = "meituan.db";
    /**
     * Stays null when the constructor's PatchProxy branch returns early; getWritableDatabase then
     * returns null on failure instead of retrying.
     */
    private Context context;

    public AppDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        if (PatchProxy.isSupport(new Object[]{context, name, factory}, this, changeQuickRedirect, false, "97ffe0787b60aec361c2ff9a0ed51d7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, name, factory}, this, changeQuickRedirect, false, "97ffe0787b60aec361c2ff9a0ed51d7a");
            return;
        }
        this.context = context;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d4d8573668142fafb14daba45df175a", 4611686018427387904L)) {
            return (SQLiteDatabase) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d4d8573668142fafb14daba45df175a");
        }
        // Because Throwable is caught, Errors as well as SQLite exceptions lead to the
        // delete-and-retry.
        try {
            return super.getWritableDatabase();
        } catch (Throwable t) {
            // On failure the database file is dropped and created anew.
            if (this.context != null) {
                // Closing before deleteDatabase keeps the helper from holding a connection to the
                // file that is about to be removed.
                super.close();
                this.context.deleteDatabase(DB_NAME);
                // A failure in this second attempt is not caught and reaches the caller.
                return super.getWritableDatabase();
            }
            // Without a context nothing can be deleted, so callers must handle a null database.
            return null;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "dcf135a6c747be4b52807e8e015fdde0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "dcf135a6c747be4b52807e8e015fdde0");
            return;
        }
        // Older migrations fall through from the old version onwards.
        switch (oldVersion) {
            case 4:
                PoiDao.b(db, true);
                PoiDao.a(db, true);
                DealDao.b(db, true);
                DealDao.a(db, true);
            case 5:
                // Each ADD fails with an SQLiteException if the column already exists, so a given
                // column may be added by only one step.
                db.execSQL("ALTER TABLE myorder ADD MOBILE TEXT DEFAULT ''");
            case 6:
                PoiDao.b(db, true);
                PoiDao.a(db, true);
            case 120:
                db.execSQL("ALTER TABLE myorder ADD PORTION_BOOK TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE SeatOrder ADD MSG TEXT DEFAULT ''");
                DealDao.b(db, true);
                DealDao.a(db, true);
            case 123:
                DealDao.b(db, true);
                DealDao.a(db, true);
                PoiDao.b(db, true);
                PoiDao.a(db, true);
            case 130:
                // No DEFAULT is given, so rows already in SeatOrder get NULL in this column; where
                // a DEFAULT clause is present, existing rows receive that value instead.
                db.execSQL("ALTER TABLE SeatOrder ADD UNIT_PRICE FLOAT");
            case 140:
                PoiDao.b(db, true);
                PoiDao.a(db, true);
                DealDao.b(db, true);
                DealDao.a(db, true);
            case 150:
                DealDao.b(db, true);
                DealDao.a(db, true);
            case 151:
                db.execSQL("ALTER TABLE SeatOrder ADD PRE_DESC TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE SeatOrder ADD NEED_PAY_MONEY FLOAT");
                db.execSQL("ALTER TABLE SeatOrder ADD CAN_USE_CODE_NUM INTEGER");
            case 160:
                DealDao.b(db, true);
                DealDao.a(db, true);
            case 161:
            case 162:
            case 163:
                db.execSQL("ALTER TABLE myorder ADD HOTEL_SKU TEXT DEFAULT ''");
                DealDao.b(db, true);
                DealDao.a(db, true);
            case 170:
            case 171:
            case 172:
            case 173:
                DealDao.b(db, true);
                DealDao.a(db, true);
                PoiDao.b(db, true);
                PoiDao.a(db, true);
                db.execSQL("ALTER TABLE myorder ADD AFTER_SALES_APPLY INTEGER");
                db.execSQL("ALTER TABLE myorder ADD PAY_OVER_ONE_DAY BOOLEAN");
            case 180:
                db.execSQL("ALTER TABLE myorder ADD FAIL_TEXT TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE myorder ADD SHOW_TYPE TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE myorder ADD TOUR TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE movieDetail ADD TIME TEXT");
                // SQLite table names are case-insensitive, so POI here and Poi further down name
                // the same table.
                db.execSQL("ALTER TABLE POI ADD NOTICE TEXT");
                db.execSQL("ALTER TABLE POI ADD ISIMAX BOOLEAN");
            case 190:
                PoiDao.b(db, true);
                PoiDao.a(db, true);
                db.execSQL("ALTER TABLE morder ADD MOREINFO TEXT DEFAULT ''");
                DealDao.b(db, true);
                DealDao.a(db, true);
            case 191:
                DealDao.b(db, true);
                DealDao.a(db, true);
                PoiDao.b(db, true);
                PoiDao.a(db, true);
                // The break ends the fall-through after the 191 body; every later version is
                // handled only by the threshold blocks that follow.
                break;
            default:
                break;
        }
        // Newer migrations run for every old version below each threshold.
        if (oldVersion < 200) {
            CityDao.b(db, true);
            CityDao.a(db, true);
            // DEFAULT 0 gives existing SeatOrder rows 0 rather than NULL.
            db.execSQL("ALTER TABLE SeatOrder ADD MOVIE_COMMENT_STATUS INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE SeatOrder ADD MOVIE_COMMENT_ID INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE SeatOrder ADD MOVIE_COMMENT_CONTENT TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE SeatOrder ADD MOVIE_COMMENT_SCORE FLOAT DEFAULT 0");
            DealDao.b(db, true);
            DealDao.a(db, true);
        }
        if (oldVersion < 210) {
            DealDao.b(db, true);
            DealDao.a(db, true);
            db.execSQL("ALTER TABLE myorder ADD MOVIE TEXT DEFAULT ''");
            db.execSQL("alter table myorder add COLLECTION_STATUS INTEGER");
            db.execSQL("alter table myorder add BIG_ORDER_ID INTEGER");
        }
        if (oldVersion < 220) {
            db.execSQL("alter table SeatOrder add ORIGIN_ID_NAME TEXT DEFAULT ''");
            db.execSQL("alter table SeatOrder add EXCHANGE_CODE_NAME TEXT DEFAULT ''");
            PoiDao.b(db, true);
            PoiDao.a(db, true);
            db.execSQL("alter table myorder add REWARD TEXT DEFAULT ''");
        }
        if (oldVersion < 230) {
            PoiDao.b(db, true);
            PoiDao.a(db, true);
            DealDao.b(db, true);
            DealDao.a(db, true);
        }
        if (oldVersion < 240) {
            db.execSQL("alter table POI add IS_QUEUING INTEGER default 0");
            db.execSQL("alter table SeatOrder add PRE_INFO TEXT default ''");
            DealDao.b(db, true);
            DealDao.a(db, true);
            db.execSQL("alter table Poi add I_URL TEXT default ''");
            db.execSQL("alter table poi_comment_state add RATIO_TAG TEXT default ''");
            db.execSQL("alter table poi_comment_state add AVG_SCORE FLOAT default 0.0");
        }
        if (oldVersion < 250) {
            DealDao.b(db, true);
            DealDao.a(db, true);
            PoiDao.b(db, true);
            PoiDao.a(db, true);
        }
        if (oldVersion < 260) {
            PoiDao.b(db, true);
            PoiDao.a(db, true);
            DealDao.b(db, true);
            DealDao.a(db, true);
            db.execSQL("alter table myorder add PAY_TYPE INTEGER");
        }
        if (oldVersion < 270) {
            PoiDao.b(db, true);
            PoiDao.a(db, true);
        }
        if (oldVersion < 280) {
            PoiDao.b(db, true);
            PoiDao.a(db, true);
            DealDao.b(db, true);
            DealDao.a(db, true);
        }
        if (oldVersion < 290) {
            PoiDao.b(db, true);
            PoiDao.a(db, true);
        }
        if (oldVersion < 300) {
            PoiDao.b(db, true);
            PoiDao.a(db, true);
            DealDao.b(db, true);
            DealDao.a(db, true);
            db.execSQL("alter table myorder add BUTTON_TEXT TEXT DEFAULT ''");
        }
        if (oldVersion < 310) {
            PoiDao.b(db, true);
            PoiDao.a(db, true);
            db.execSQL("alter table myorder add RISK_REFUND TEXT DEFAULT ''");
        }
        if (oldVersion < 320) {
            DealDao.b(db, true);
            DealDao.a(db, true);
            PoiDao.b(db, true);
            PoiDao.a(db, true);
        }
        if (oldVersion < 330) {
            // OrderDao appears only in the 330 and 380 blocks, and PoiAlbumsDao only at 370; both
            // follow the same b-then-a pairing as the other DAOs.
            OrderDao.b(db, true);
            OrderDao.a(db, true);
            PoiDao.b(db, true);
            PoiDao.a(db, true);
        }
        if (oldVersion < 340) {
            DealDao.b(db, true);
            DealDao.a(db, true);
            PoiDao.b(db, true);
            PoiDao.a(db, true);
        }
        if (oldVersion < 350) {
            DealDao.b(db, true);
            DealDao.a(db, true);
            PoiDao.b(db, true);
            PoiDao.a(db, true);
        }
        if (oldVersion < 360) {
            PoiDao.b(db, true);
            PoiDao.a(db, true);
        }
        if (oldVersion < 370) {
            DealDao.b(db, true);
            DealDao.a(db, true);
            PoiAlbumsDao.b(db, true);
            PoiAlbumsDao.a(db, true);
        }
        if (oldVersion < 380) {
            DealDao.b(db, true);
            DealDao.a(db, true);
            OrderDao.b(db, true);
            OrderDao.a(db, true);
            PoiDao.b(db, true);
            PoiDao.a(db, true);
        }
        if (oldVersion < 390) {
            PoiDao.b(db, true);
            PoiDao.a(db, true);
            // The city table gains IS_FOREIGN here, after CityDao's b and a ran in the under-200
            // block, so a version below 200 goes through both steps in that order.
            db.execSQL("ALTER TABLE city ADD IS_FOREIGN INTEGER");
        }
        if (oldVersion < 400) {
            PoiDao.b(db, true);
            PoiDao.a(db, true);
            DealDao.b(db, true);
            DealDao.a(db, true);
        }
        if (oldVersion < 410) {
            PoiDao.b(db, true);
            PoiDao.a(db, true);
        }
        if (oldVersion < 420) {
            PoiDao.b(db, true);
            PoiDao.a(db, true);
        }
        if (oldVersion < 430) {
            PoiDao.b(db, true);
            PoiDao.a(db, true);
        }
    }
}
