/*
 * Runs the DAO operations on NetTraffic through the given Room database. Each write binds entity
 * fields into a prepared statement held by an adapter, and each read binds arguments into a pooled
 * query. Every write method wraps all of its entities in one transaction, and every read maps
 * cursor rows back into new entities.
 */
package com.meituan.qcs.android.perf.nettraffic.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class TrafficDaoImpl implements TrafficDao {
    private RoomDatabase __db;
    /**
     * These adapters are built once in the constructor, and each one holds a single SQL statement
     * with its binding rule.
     */
    private EntityInsertionAdapter<NetTrafficEntity> __insertionAdapterOfTrafficReportJsonEntity;
    private EntityDeletionOrUpdateAdapter<NetTrafficEntity> __deletionAdapterOfTrafficReportJsonEntity;
    private EntityDeletionOrUpdateAdapter<NetTrafficEntity> __updateAdapterOfTrafficReportJsonEntity;

    public TrafficDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTrafficReportJsonEntity = new EntityInsertionAdapter<NetTrafficEntity>(__db) {
            @Override
            public String createQuery() {
                // Parameter positions 1 to 4 follow the column order date, network, timeLength,
                // content.
                return "INSERT OR REPLACE INTO `NetTraffic`(`date`,`network`,`timeLength`,`content`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NetTrafficEntity value) {
                // A null date binds NULL, which the NOT NULL date column rejects, so the write
                // fails instead of storing the row.
                if (value.date == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.date);
                }
                // The int network is widened to long for binding.
                stmt.bindLong(2, value.network);
                stmt.bindLong(3, value.timeLength);
                if (value.content == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.content);
                }
            }
        };
        this.__deletionAdapterOfTrafficReportJsonEntity = new EntityDeletionOrUpdateAdapter<NetTrafficEntity>(__db) {
            @Override
            public String createQuery() {
                // Only the key matters for a delete. timeLength and content of the passed entity
                // are ignored, and an entity with no matching row deletes nothing.
                return "DELETE FROM `NetTraffic` WHERE `date` = ? AND `network` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NetTrafficEntity value) {
                if (value.date == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.date);
                }
                stmt.bindLong(2, value.network);
            }
        };
        this.__updateAdapterOfTrafficReportJsonEntity = new EntityDeletionOrUpdateAdapter<NetTrafficEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT stops the statement on a constraint conflict. A key with no existing
                // row updates nothing.
                return "UPDATE OR ABORT `NetTraffic` SET `date` = ?,`network` = ?,`timeLength` = ?,`content` = ? WHERE `date` = ? AND `network` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NetTrafficEntity value) {
                if (value.date == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.date);
                }
                stmt.bindLong(2, value.network);
                stmt.bindLong(3, value.timeLength);
                if (value.content == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.content);
                }
                // Positions 5 and 6 bind the WHERE key from the same entity as the new values. An
                // update therefore rewrites a row in place and can never move it to a different
                // date or network.
                if (value.date == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.date);
                }
                stmt.bindLong(6, value.network);
            }
        };
    }

    @Override
    public void insert(NetTrafficEntity... entities) {
        // If any entity fails, setTransactionSuccessful is never reached, so endTransaction rolls
        // back the whole batch. For example, with three entities where the second fails, none are
        // stored.
        __db.beginTransaction();
        try {
            __insertionAdapterOfTrafficReportJsonEntity.insert(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(NetTrafficEntity... entities) {
        __db.beginTransaction();
        try {
            // handleMultiple binds and runs the delete statement once per entity.
            __deletionAdapterOfTrafficReportJsonEntity.handleMultiple(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(NetTrafficEntity... entities) {
        __db.beginTransaction();
        try {
            __updateAdapterOfTrafficReportJsonEntity.handleMultiple(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<NetTrafficEntity> getAllTraffic() {
        // The query comes from Room's pool with zero arguments and is returned to the pool by
        // release in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM NetTraffic limit 100", 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are looked up by name once, before the loop, rather than per row.
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfNetwork = _cursor.getColumnIndexOrThrow("network");
            final int _cursorIndexOfTimeLength = _cursor.getColumnIndexOrThrow("timeLength");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            // The list is presized to the cursor's row count, which is at most 100 here.
            final List<NetTrafficEntity> _result = new ArrayList<NetTrafficEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                NetTrafficEntity _item;
                _item = new NetTrafficEntity();
                _item.date = _cursor.getString(_cursorIndexOfDate);
                _item.network = _cursor.getInt(_cursorIndexOfNetwork);
                _item.timeLength = _cursor.getLong(_cursorIndexOfTimeLength);
                // content may come back null, since that column allows NULL.
                _item.content = _cursor.getString(_cursorIndexOfContent);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<NetTrafficEntity> getTrafficByDateAndNetwork(String date, int network) {
        // The statement takes two arguments, bound by position in the order date, then network.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM NetTraffic WHERE date=? and network=?", 2);
        // A null date binds NULL, and date=NULL is never true in SQL, so the result is an empty
        // list.
        if (date == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, date);
        }
        _statement.bindLong(2, network);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfNetwork = _cursor.getColumnIndexOrThrow("network");
            final int _cursorIndexOfTimeLength = _cursor.getColumnIndexOrThrow("timeLength");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final List<NetTrafficEntity> _result = new ArrayList<NetTrafficEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                NetTrafficEntity _item;
                _item = new NetTrafficEntity();
                _item.date = _cursor.getString(_cursorIndexOfDate);
                _item.network = _cursor.getInt(_cursorIndexOfNetwork);
                _item.timeLength = _cursor.getLong(_cursorIndexOfTimeLength);
                _item.content = _cursor.getString(_cursorIndexOfContent);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released even when mapping throws, so neither
            // leaks.
            _cursor.close();
            _statement.release();
        }
    }
}
