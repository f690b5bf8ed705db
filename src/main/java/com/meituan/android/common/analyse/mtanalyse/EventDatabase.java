/*
 * Events sit in one SQLite table that SQLiteOpenHelper creates on first database access.
 * queryEvents maps rows to Event objects. deleteEvents and deleteEventsByIds remove rows by id
 * inside one transaction, which commits only when each id removed exactly one row. getEventCount
 * reports how many rows are waiting.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored analysis events waiting for upload: one row each (id, name, JSON value, time, place),
 * read in id order in batches and deleted once sent.
 */
public class EventDatabase extends SQLiteOpenHelper {
    static final String TABLE = "events";

    public EventDatabase(Context context) {
        // Schema version 1. Because onUpgrade is empty, raising this number would leave the
        // existing table as it is.
        super(context, "mtanalyse_events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows, so ordering by _id follows
        // insertion order.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, nm TEXT, val TEXT, tm INTEGER, loc TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Up to limit events matching the selection (all when it is null), oldest first. */
    public List<Event> queryEvents(String selection, String[] selectionArgs, int limit) {
        List<Event> events = new ArrayList<>();
        // The limit becomes the LIMIT clause, so a limit of 0 returns no rows. try-with-resources
        // closes the cursor even when a column lookup throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, selection, selectionArgs, null, null, "_id", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                Event event = new Event();
                event.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                event.nm = cursor.getString(cursor.getColumnIndexOrThrow("nm"));
                event.val = cursor.getString(cursor.getColumnIndexOrThrow("val"));
                int tm = cursor.getColumnIndexOrThrow("tm");
                // tm is checked for NULL first, so an unstamped row stays null instead of being
                // read as a number.
                event.tm = cursor.isNull(tm) ? null : cursor.getLong(tm);
                event.loc = cursor.getString(cursor.getColumnIndexOrThrow("loc"));
                events.add(event);
            }
        }
        return events;
    }

    public boolean deleteEvents(List<Event> events) {
        // A null id becomes the text "null" in the delete's argument and matches no row, which
        // makes the whole batch return false.
        List<Long> ids = new ArrayList<>();
        for (Event event : events) {
            ids.add(event.id);
        }
        return deleteEventsByIds(ids);
    }

    /** True when every row of the ids was deleted, in one transaction. */
    public boolean deleteEventsByIds(List<Long> ids) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            int deleted = 0;
            for (Long id : ids) {
                deleted += db.delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
            }
            // If any id removed no row, the method returns before setTransactionSuccessful, so
            // endTransaction rolls back every delete made in this call. Example: ids [4, 5, 9]
            // with row 9 missing gives deleted 2, not 3, and rows 4 and 5 stay. Duplicates fail
            // the same way: [4, 4] deletes 1. An empty list gives 0 == 0 and returns true.
            if (deleted != ids.size()) {
                return false;
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public long getEventCount() {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
            // COUNT(*) on an empty table still returns one row holding 0; the 0 fallback only
            // covers a cursor with no row.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }
}
