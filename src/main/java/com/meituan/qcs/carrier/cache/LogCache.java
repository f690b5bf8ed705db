/*
 * Keeps carrier events as JSON rows in a single SQLite table until an upload removes them. save
 * inserts or replaces rows by tag and then trims the table, loadAll rebuilds events from the
 * stored JSON in timestamp order, and remove deletes rows by tag. All three methods are
 * synchronized on the instance, and each reports its own runtime failure through MonitorReporter
 * and swallows it, so callers never see an exception.
 */
package com.meituan.qcs.carrier.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.meituan.qcs.carrier.CarrierEvent;
import com.meituan.qcs.carrier.monitor.MonitorReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The carrier's event cache in SQLite: one row per event, keyed by its tag (an event without a
 * tag gets one). At most {@link #MAX_ROWS} events are kept; the oldest go first.
 */
public class LogCache extends SQLiteOpenHelper implements EventCache {
    /**
     * The trim after every save enforces this cap: with 4998 rows and a batch of 5 new tags, the 3
     * rows with the lowest timestamps are deleted.
     */
    static final int MAX_ROWS = 5000;
    private static final String TABLE = "events";
    private final Gson gson = new Gson();

    public LogCache(Context context) {
        super(context, "qcs_carrier_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because tag is the primary key, saving an event whose tag already exists overwrites that
        // row instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE + " (tag TEXT PRIMARY KEY, timestamp INTEGER, body TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every cached event instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    @Override
    public synchronized void save(List<CarrierEvent> events) {
        if (events == null || events.isEmpty()) {
            return;
        }
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                for (CarrierEvent event : events) {
                    if (event == null) {
                        continue;
                    }
                    if (event.tag == null) {
                        // The generated tag is written back into the caller's event object, which
                        // lets a later remove of that same object find its row.
                        event.tag = UUID.randomUUID().toString();
                    }
                    ContentValues values = new ContentValues();
                    values.put("tag", event.tag);
                    values.put("timestamp", event.timestamp);
                    values.put("body", gson.toJson(event));
                    db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                // The trim runs inside the same transaction as the inserts, so a failure anywhere
                // rolls back both the new rows and the trim.
                db.execSQL("DELETE FROM " + TABLE + " WHERE tag NOT IN (SELECT tag FROM " + TABLE
                        + " ORDER BY timestamp DESC LIMIT ?)", new Object[]{MAX_ROWS});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (RuntimeException e) {
            // The exception is not rethrown, and because the transaction was rolled back, none of
            // the batch is stored.
            MonitorReporter.reportEncryptFailure(e);
        }
    }

    @Override
    public synchronized CarrierEvent[] loadAll() {
        List<CarrierEvent> events = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"body"}, null, null, null, null,
                "timestamp ASC")) {
            while (cursor.moveToNext()) {
                // A row whose JSON parses to null is skipped. If the query fails partway, the
                // events read before the failure are still returned.
                CarrierEvent event = gson.fromJson(cursor.getString(0), CarrierEvent.class);
                if (event != null) {
                    events.add(event);
                }
            }
        } catch (RuntimeException e) {
            MonitorReporter.reportQueryError(e);
        }
        return events.toArray(new CarrierEvent[0]);
    }

    @Override
    public synchronized void remove(List<CarrierEvent> events) {
        if (events == null || events.isEmpty()) {
            return;
        }
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                for (CarrierEvent event : events) {
                    // An event without a tag has no row to match, so it is skipped.
                    if (event != null && event.tag != null) {
                        db.delete(TABLE, "tag = ?", new String[]{event.tag});
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (RuntimeException e) {
            MonitorReporter.reportDeleteError(e);
        }
    }
}
