/*
 * SQLite store of received push message ids, each with its receive time in epoch seconds and its
 * channel, used to tell whether a message was already seen. Each time the helper opens the
 * database, rows received two or more calendar days earlier are deleted, so ids are remembered
 * only for a short window. insertMessage writes one row inside a transaction, and a repeated id
 * makes it return false. queryMessageIds reads every id at once. The public methods are
 * synchronized on the helper, so an insert and a query never run at the same time.
 */
package com.meituan.qcs.commonpush.repo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.commonpush.utils.Logger;

import java.util.HashSet;
import java.util.Set;

public class PushMessageDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "push";

    /**
     * Changing this version drops and recreates the table through onUpgrade, which discards the
     * stored ids.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_NAME = "push_msg";
    private static final String ID_COLUMN = "_id";
    private static final String RECEIVE_TIME_COLUMN = "_r_time";
    private static final String CHANNEL_COLUMN = "_channel";

    /**
     * The id is the TEXT PRIMARY KEY, so a second insert of the same msgid conflicts.
     */
    private static final String CREATE_TABLE_SQL =
            "CREATE TABLE " + TABLE_NAME + "(" + ID_COLUMN + " TEXT PRIMARY KEY, " + RECEIVE_TIME_COLUMN + " LONG, " + CHANNEL_COLUMN + " SHORT " +
                    ")" +
                    "                                                                     ";

    public PushMessageDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A failure here is ignored; insertMessage and queryMessageIds catch their own errors.
        try {
            db.execSQL(CREATE_TABLE_SQL);
        } catch (SQLException ignored) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Any version change starts from an empty table, and no rows are migrated.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        } catch (SQLException ignored) {
        }
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The default SQLiteOpenHelper downgrade throws, so a downgrade is treated like an
        // upgrade.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Purges expired rows before the first insert or query on this connection.
        deleteExpired(db);
    }

    /**
     * Returns null only for a null message; with no extra, no id is put.
     */
    private ContentValues buildValues(int channel, CommonPushMessage message) {
        if (message == null) {
            return null;
        }

        final ContentValues values = new ContentValues();
        if (message.extra != null) {
            values.put(ID_COLUMN, message.extra.msgid);
        }

        // Stored in seconds, for example 12345678 ms becomes 12345, to suit the 'unixepoch'
        // conversion in deleteExpired.
        values.put(RECEIVE_TIME_COLUMN, System.currentTimeMillis() / 1000);
        values.put(CHANNEL_COLUMN, channel);
        return values;
    }

    /**
     * Returns true only when a new row was written; a null message, a repeated id or any database
     * error gives false.
     */
    public synchronized boolean insertMessage(int channel, CommonPushMessage message) {
        if (message == null) {
            return false;
        }

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // The transaction is marked successful only after the insert, and endTransaction in
            // finally then commits it or rolls it back.
            db.beginTransaction();
            final ContentValues values = buildValues(channel, message);
            Logger.debug("CommonPush", "insert msid: " + (values != null ? values.getAsString(ID_COLUMN) : ""));
            // CONFLICT_ABORT makes a repeated msgid fail instead of replacing the older row, and
            // null values give row -1.
            final long row = (values == null) ? -1 : db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_ABORT);
            db.setTransactionSuccessful();

            Logger.debug("CommonPush", "insert row: " + row);
            return row >= 0;
        } catch (Exception e) {
            Logger.debug("CommonPush", "insert error: " + e.getMessage());
            return false;
        } finally {
            try {
                // The guard skips endTransaction when getWritableDatabase or beginTransaction
                // threw before a transaction began.
                if (db != null && db.inTransaction())
                    db.endTransaction();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns an empty set for an empty table, or null if opening or reading fails.
     */
    public synchronized Set<String> queryMessageIds() {
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(TABLE_NAME, new String[]{ID_COLUMN}, null, null, null, null, null);
            final Set<String> set = new HashSet<>();
            while (cursor.moveToNext()) {
                set.add(cursor.getString(cursor.getColumnIndex(ID_COLUMN)));
            }
            return set;
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only after an exception, so callers must handle null.
        return null;
    }

    // 删除接收时间在两天前及更早的消息记录
    synchronized private boolean deleteExpired(SQLiteDatabase database) {
        try {
            synchronized (PushMessageDatabase.this) {
                // Compares calendar dates in UTC, not timestamps: if today is D, a row received
                // late on D-2 is deleted, while one from early on D-1 stays.
                database.execSQL("DELETE FROM " + TABLE_NAME + " WHERE date(" + RECEIVE_TIME_COLUMN + ",'unixepoch') <= date('now','-2 days')");
                return true;
            }
        } catch (Exception e) {
            // The failure shows only in the return value, which onOpen ignores.
            return false;
        }
    }

}
