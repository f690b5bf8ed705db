/*
 * Keeps per-process CPU time in a single SQLite table of a database file shared through a lazily
 * created singleton. Rows are keyed by process name and a formatted date string. queryRecord and
 * updateRecord only touch the current day's rows, queryRecordsInRange reads every process for one
 * given day, getLatestDate finds the greatest stored date, and clearRecords empties the table.
 * Failures inside the data methods are caught and written to NetworkLogWriter at level 3. Those
 * methods then return -1, an empty string, an empty record or a partial list instead of throwing.
 * Every date range filter compares TEXT values, so it holds only while the formatted dates sort in
 * time order.
 */
package com.sankuai.battery.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.dianping.networklog.NetworkLogWriter;
import com.meituan.android.common.metricx.utils.Hashing;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class BatteryDatabase extends SQLiteOpenHelper {
    public static final String CPU_TIME_COLUMN = "cpuTime";
    public static final String DATE_COLUMN = "date";
    private static final String DB_NAME = "battery.db";
    /**
     * The constructor passes the literal 2 to SQLiteOpenHelper, not this constant, so the schema
     * version that triggers onUpgrade is set there.
     */
    private static final int DB_VERSION = 2;
    public static final String ID_COLUMN = "id";
    public static final String PROCESS_NAME_COLUMN = "processName";
    public static final String TABLE_NAME = "battery";
    // Set by Robust when a hotfix patch for this class is loaded.
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Volatile lets the unsynchronized first null check in getInstance see a fully constructed
     * helper published by another thread.
     */
    private static volatile BatteryDatabase instance;

    public BatteryDatabase(Context context) {
        super(context, DB_NAME, null, 2);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "301f4e122f11ef725c917eee48ba9ac8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "301f4e122f11ef725c917eee48ba9ac8");
            return;
        }
    }

    /**
     * Double-checked locking creates the helper at most once. Only the Context from the first
     * successful call is used, and later callers get the same object whatever context they pass.
     */
    public static BatteryDatabase getInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "1a93eaf5c2ae397347bf7e3978c06c84", 4611686018427387904L)) {
            return (BatteryDatabase) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "1a93eaf5c2ae397347bf7e3978c06c84");
        }
        if (instance == null) {
            synchronized (BatteryDatabase.class) {
                if (instance == null) {
                    instance = new BatteryDatabase(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Object[] objArr = {db};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5e5ecfee970cecaa0fbd1a9d57aa9b74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5e5ecfee970cecaa0fbd1a9d57aa9b74");
            return;
        }
        Hashing.getInstance().log("BatteryMonitor>>> 数据库初始化");
        // The id column autoincrements, while cpuTime, processName and date must be non-null on
        // fresh installs.
        db.execSQL("CREATE TABLE IF NOT EXISTS battery(id INTEGER PRIMARY KEY AUTOINCREMENT, cpuTime INTEGER NOT NULL,processName TEXT NOT NULL,date TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 changes anything. It adds processName with no declared
        // type or NOT NULL constraint, so upgraded tables differ from ones built by onCreate.
        Object[] objArr = {db, new Integer(oldVersion), new Integer(newVersion)};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fa260da37da43b257da56c3d59dda1ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fa260da37da43b257da56c3d59dda1ed");
        } else if (oldVersion == 1) {
            // Version 1 tables have no processName column.
            db.execSQL("Alter table battery add column processName");
            Hashing.getInstance().logDetail("BatteryMonitor>>> 数据库触发升级  ", "新增字段成功");
        }
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which is itself -1 when the insert fails.
     * The catch also returns -1, so callers cannot tell the two cases apart.
     */
    public long insertRecord(String processName, long cpuTime, long recordedTime) {
        Object[] objArr = {processName, new Long(cpuTime), new Long(recordedTime)};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ee53e25c1f728407f6f0ef85a635c609", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ee53e25c1f728407f6f0ef85a635c609")).longValue();
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(PROCESS_NAME_COLUMN, processName);
            contentValues.put(CPU_TIME_COLUMN, Long.valueOf(cpuTime));
            // recordedTime is stored as TimeUtil's formatted string, and it is this string that
            // the day-range queries compare.
            contentValues.put(DATE_COLUMN, TimeUtil.formatTime(recordedTime));
            return getWritableDatabase().insert(TABLE_NAME, null, contentValues);
        } catch (Exception e) {
            NetworkLogWriter.write(String.format("BatteryDBInsertException:%s", e.getMessage()), 3);
            return -1;
        }
    }

    public BatteryRecord queryRecord(String processName) {
        Object[] objArr = {processName};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "91c4f8008b0911081b9d796f763e0d6d", 4611686018427387904L)) {
            return (BatteryRecord) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "91c4f8008b0911081b9d796f763e0d6d");
        }
        Cursor cursor = null;
        // The record is created before the query, so the method returns a non-null object even
        // when nothing matches or an error occurs. In that case cpuTime stays 0 and date and
        // processName stay null.
        BatteryRecord batteryRecord = new BatteryRecord();
        try {
            // The range runs from today's start to today's end, both formatted like stored dates.
            // Only the first matching row is read, even if several rows exist for this process
            // today.
            String[] selectionArgs = {String.valueOf(processName), TimeUtil.formatTime(TimeUtil.getTodayStart()), TimeUtil.formatTime(TimeUtil.getTodayEnd())};
            cursor = getWritableDatabase().query(TABLE_NAME, null, "processName =? AND date>= ? AND date<=?", selectionArgs, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                batteryRecord.setCpuTime(cursor.getLong(cursor.getColumnIndex(CPU_TIME_COLUMN)));
                batteryRecord.setDate(cursor.getString(cursor.getColumnIndex(DATE_COLUMN)));
                batteryRecord.setProcessName(cursor.getString(cursor.getColumnIndex(PROCESS_NAME_COLUMN)));
            }
        } catch (Exception e) {
            NetworkLogWriter.write(String.format("BatteryDBQueryException:%s", e.getMessage()), 3);
        } finally {
            closeCursor(cursor);
        }
        return batteryRecord;
    }

    /**
     * Changes cpuTime and date on every row of this process dated today and returns the affected
     * row count widened to long. It returns 0 when no such row exists yet and -1 when an exception
     * is caught.
     */
    public long updateRecord(String processName, long cpuTime, long recordedTime) {
        Object[] objArr = {processName, new Long(cpuTime), new Long(recordedTime)};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f8f1ef7e34776430d3a8401217e43beb", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f8f1ef7e34776430d3a8401217e43beb")).longValue();
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(CPU_TIME_COLUMN, Long.valueOf(cpuTime));
            contentValues.put(DATE_COLUMN, TimeUtil.formatTime(recordedTime));
            String[] selectionArgs = {String.valueOf(processName), TimeUtil.formatTime(TimeUtil.getTodayStart()), TimeUtil.formatTime(TimeUtil.getTodayEnd())};
            return getWritableDatabase().update(TABLE_NAME, contentValues, "processName =? AND date>= ? AND date<=?", selectionArgs);
        } catch (Exception e) {
            NetworkLogWriter.write(String.format("BatteryDBUpDateException:%s", e.getMessage()), 3);
            return -1;
        }
    }

    /**
     * Sorting ascending and moving to the last row yields the greatest date string in the table.
     * An empty table or a caught exception returns "" instead of null.
     */
    public String getLatestDate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "78a0265a58efe594ca744610501f2982", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "78a0265a58efe594ca744610501f2982");
        }
        Cursor cursor = null;
        try {
            cursor = getWritableDatabase().query(TABLE_NAME, null, null, null, null, null, "date ASC", null);
            if (cursor == null || !cursor.moveToLast()) {
                return "";
            }
            return cursor.getString(cursor.getColumnIndex(DATE_COLUMN));
        } catch (Exception e) {
            NetworkLogWriter.write(String.format("BatteryDBUpDateException:%s", e.getMessage()), 3);
            return "";
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * A null or empty date returns an empty list without opening the database. Otherwise the list
     * holds rows from all processes within that day's start and end.
     */
    public ArrayList<BatteryRecord> queryRecordsInRange(String date) {
        Object[] objArr = {date};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bc1440d50fc8bce832565c4a6e746cbc", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bc1440d50fc8bce832565c4a6e746cbc");
        }
        ArrayList<BatteryRecord> records = new ArrayList<>();
        if (TextUtils.isEmpty(date)) {
            return records;
        }
        Cursor cursor = null;
        try {
            String[] selectionArgs = {TimeUtil.getDayStart(date), TimeUtil.getDayEnd(date)};
            cursor = getWritableDatabase().query(TABLE_NAME, null, "date>= ? AND date<=?", selectionArgs, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    BatteryRecord batteryRecord = new BatteryRecord();
                    batteryRecord.setProcessName(cursor.getString(cursor.getColumnIndex(PROCESS_NAME_COLUMN)));
                    batteryRecord.setCpuTime(cursor.getLong(cursor.getColumnIndex(CPU_TIME_COLUMN)));
                    batteryRecord.setDate(cursor.getString(cursor.getColumnIndex(DATE_COLUMN)));
                    records.add(batteryRecord);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // If a read fails partway through the loop, the records already added are still
            // returned.
            NetworkLogWriter.write(String.format("BatteryDBUpDateException:%s", e.getMessage()), 3);
        } finally {
            closeCursor(cursor);
        }
        return records;
    }

    /**
     * Deletes every row but keeps the table and the autoincrement sequence.
     */
    public void clearRecords() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3303036342bde5da1248dac438517b58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3303036342bde5da1248dac438517b58");
            return;
        }
        try {
            getWritableDatabase().delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            NetworkLogWriter.write(String.format("BatteryDBDeleteException:%s", e.getMessage()), 3);
        }
    }

    /**
     * Accepts null or already closed cursors, so the finally blocks above can call it
     * unconditionally.
     */
    public static void closeCursor(Cursor cursor) {
        Object[] objArr = {cursor};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "590a32783c09dce02bee617534ae0d4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "590a32783c09dce02bee617534ae0d4d");
        } else if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
