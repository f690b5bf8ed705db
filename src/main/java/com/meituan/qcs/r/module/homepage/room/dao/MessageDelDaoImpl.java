/*
 * Implements MessageDelDao directly on a RoomDatabase. The constructor builds a reusable insert
 * adapter and a shared delete statement, and insert and deleteExpired use them inside a
 * transaction. findById and loadAll each acquire a pooled query, read the cursor into
 * MessageDelEntry objects, then close the cursor and release the query. Each method first asks
 * PatchProxy and, when a redirect supports the call, hands it over and skips its own body. The SQL
 * strings here must match the columns MessageDelEntry maps and the queries declared on the
 * interface.
 */
package com.meituan.qcs.r.module.homepage.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.meituan.qcs.r.module.homepage.room.entry.MessageDelEntry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MessageDelDaoImpl implements MessageDelDao {

    /**
     * Patch redirect passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RoomDatabase database;
    /**
     * Built once in the constructor; each write binds _id at position 1 and TIME at position 2.
     */
    private EntityInsertionAdapter<MessageDelEntry> insertAdapter;
    /**
     * Single reusable delete statement; each use must acquire it and release it again, as
     * deleteExpired does.
     */
    private SharedSQLiteStatement deleteAdapter;

    public MessageDelDaoImpl(RoomDatabase database) {
        // When a redirect takes over construction, the body below never runs and all three fields
        // stay null.
        if (PatchProxy.isSupport(new Object[]{database}, this, changeQuickRedirect, false, "d11dd1e9c3d29532345180ac17b1d99a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{database}, this, changeQuickRedirect, false, "d11dd1e9c3d29532345180ac17b1d99a");
            return;
        }
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<MessageDelEntry>(database) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                // The column order here fixes the bind positions used in bind: 1 is _id, 2 is
                // TIME.
                return "INSERT OR REPLACE INTO `MESSAGE_DEL_ENTRY`(`_id`,`TIME`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MessageDelEntry entity) {
                if (PatchProxy.isSupport(new Object[]{statement, entity}, this, changeQuickRedirect, false, "619173fa2c8661893a6150031678d04e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{statement, entity}, this, changeQuickRedirect, false, "619173fa2c8661893a6150031678d04e");
                    return;
                }
                // Nulls are bound as SQL NULL, because bindLong takes a primitive and unboxing a
                // null Long would throw.
                if (entity.getMessageId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getMessageId());
                }

                if (entity.getTime() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getTime());
                }
            }
        };

        this.deleteAdapter = new SharedSQLiteStatement(database) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                return "DELETE FROM MESSAGE_DEL_ENTRY WHERE TIME < ?";
            }
        };
    }

    @Override
    public void insert(MessageDelEntry... messageDelEntries) {
        if (PatchProxy.isSupport(new Object[]{messageDelEntries}, this, changeQuickRedirect, false, "637fa3802e867e868208dad4144563be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messageDelEntries}, this, changeQuickRedirect, false, "637fa3802e867e868208dad4144563be");
            return;
        }
        // All entries go in one transaction. If insert throws, setTransactionSuccessful is
        // skipped, and endTransaction in finally rolls the batch back, so none of the entries are
        // written.
        database.beginTransaction();
        try {
            insertAdapter.insert(messageDelEntries);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteExpired(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "10384c3999920c9099a8ddc04312e6c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "10384c3999920c9099a8ddc04312e6c7");
            return;
        }
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it is handed back even when execution throws.
        SupportSQLiteStatement statement = deleteAdapter.acquire();
        database.beginTransaction();
        try {
            // Binds the cutoff to the only placeholder: with time 1000, a row with TIME 999 is
            // removed, a row with TIME 1000 stays, and a NULL TIME never satisfies the comparison.
            statement.bindLong(1, time);
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAdapter.release(statement);
        }
    }

    @Override
    public List<MessageDelEntry> findById(String messageId) {
        if (PatchProxy.isSupport(new Object[]{messageId}, this, changeQuickRedirect, false, "582fc219f1155b549d9aad2a350c4735", 4611686018427387904L)) {
            return (List<MessageDelEntry>) PatchProxy.accessDispatch(new Object[]{messageId}, this, changeQuickRedirect, false, "582fc219f1155b549d9aad2a350c4735");
        }
        final int _argCount = 1;
        final String _sql = "SELECT * FROM MESSAGE_DEL_ENTRY WHERE _id = ?";
        // Pooled query sized for one argument; it is released in finally after the cursor is
        // closed.
        final android.arch.persistence.room.RoomSQLiteQuery statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, _argCount);

        int _argIndex = 1;
        // A null id binds NULL, and in SQL `_id = NULL` matches no row, so the result is empty.
        if (messageId == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, messageId);
        }
        final Cursor cursor = database.query(statement);
        try {
            // Column indexes are looked up once before the loop; getColumnIndexOrThrow throws if a
            // column is absent.
            final int cursorIndexOfId = cursor.getColumnIndexOrThrow("_id");
            final int cursorIndexOfTime = cursor.getColumnIndexOrThrow("TIME");
            // Presized to the row count; no matching rows gives an empty list, never null.
            final List<MessageDelEntry> result = new ArrayList<MessageDelEntry>(cursor.getCount());
            while (cursor.moveToNext()) {
                final String tmpId;
                tmpId = cursor.getString(cursorIndexOfId);
                final Long tmpTime;
                // isNull is checked first so that a SQL NULL in TIME stays null instead of being
                // read as a number.
                if (cursor.isNull(cursorIndexOfTime)) {
                    tmpTime = null;
                } else {
                    tmpTime = cursor.getLong(cursorIndexOfTime);
                }
                MessageDelEntry item = new MessageDelEntry(tmpId, tmpTime);
                result.add(item);
            }
            return result;
        } finally {
            // Runs on both return and exception, so neither the cursor nor the pooled query is
            // left open.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public List<MessageDelEntry> loadAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0688893357a0224271d4e90a350d94ec", 4611686018427387904L)) {
            return (List<MessageDelEntry>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0688893357a0224271d4e90a350d94ec");
        }
        final int _argCount = 0;
        // Same row mapping as findById, but nothing is bound because the query has no arguments.
        final String _sql = "SELECT * FROM MESSAGE_DEL_ENTRY ";
        final android.arch.persistence.room.RoomSQLiteQuery statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, _argCount);
        final Cursor cursor = database.query(statement);
        try {
            final int cursorIndexOfId = cursor.getColumnIndexOrThrow("_id");
            final int cursorIndexOfTime = cursor.getColumnIndexOrThrow("TIME");
            final List<MessageDelEntry> result = new ArrayList<MessageDelEntry>(cursor.getCount());
            while (cursor.moveToNext()) {
                final String tmpId;
                tmpId = cursor.getString(cursorIndexOfId);
                final Long tmpTime;
                if (cursor.isNull(cursorIndexOfTime)) {
                    tmpTime = null;
                } else {
                    tmpTime = cursor.getLong(cursorIndexOfTime);
                }
                MessageDelEntry item = new MessageDelEntry(tmpId, tmpTime);
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
