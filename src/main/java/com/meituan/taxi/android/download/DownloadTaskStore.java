/*
 * Keeps DownloadTask rows in a single SQLite table so unfinished downloads outlive the process.
 * save inserts a task whose id is not yet positive and writes the generated row id back into it;
 * later saves of that task update the same row. queryTasks rebuilds tasks from rows, optionally
 * filtered by status. Both methods are synchronized on the store, so the download worker's saves
 * and a caller's query run one at a time.
 */
package com.meituan.taxi.android.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the download tasks in SQLite, so that unfinished ones survive the process.
 */
public class DownloadTaskStore extends SQLiteOpenHelper {
    private static final String TABLE = "download_task";

    public DownloadTaskStore(Context context) {
        // The application context is passed on, so the helper does not hold on to an activity
        // handed in by a caller.
        super(context.getApplicationContext(), "taxi_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // total is NOT NULL, and an unknown length is stored as the task's default of -1 rather
        // than as null.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL,"
                + " path TEXT NOT NULL, status INTEGER NOT NULL, downloaded INTEGER NOT NULL, total INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts a new task or updates a stored one.
     */
    public synchronized void save(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("url", task.url);
        values.put("path", task.path);
        values.put("status", task.status);
        values.put("downloaded", task.downloadedBytes);
        values.put("total", task.totalBytes);
        SQLiteDatabase db = getWritableDatabase();
        // SQLiteDatabase.insert returns -1 on failure; that -1 lands in task.id, so the next save
        // inserts again instead of updating.
        if (task.id > 0) {
            db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(task.id)});
        } else {
            task.id = db.insert(TABLE, null, values);
        }
    }

    /**
     * The tasks whose status is one of statuses, or all tasks when statuses is null.
     */
    public synchronized List<DownloadTask> queryTasks(int[] statuses) {
        String selection = null;
        String[] args = null;
        if (statuses != null) {
            StringBuilder in = new StringBuilder();
            args = new String[statuses.length];
            for (int i = 0; i < statuses.length; i++) {
                // One placeholder per status: for example, {0, 1, 2} gives "status IN (?,?,?)"
                // with the arguments "0", "1" and "2".
                in.append(i == 0 ? "?" : ",?");
                args[i] = String.valueOf(statuses[i]);
            }
            selection = "status IN (" + in + ")";
        }
        List<DownloadTask> tasks = new ArrayList<>();
        // Ordering by _id returns tasks in insertion order, and the try block closes the cursor.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "_id")) {
            while (cursor.moveToNext()) {
                // The constructor sets the status to pending, so the stored status below
                // overwrites it.
                DownloadTask task = new DownloadTask(cursor.getString(cursor.getColumnIndexOrThrow("url")),
                        cursor.getString(cursor.getColumnIndexOrThrow("path")));
                task.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                task.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                task.downloadedBytes = cursor.getLong(cursor.getColumnIndexOrThrow("downloaded"));
                task.totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow("total"));
                tasks.add(task);
            }
        }
        return tasks;
    }
}
