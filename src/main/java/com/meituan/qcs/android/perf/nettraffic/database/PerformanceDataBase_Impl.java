/*
 * Implements the database for Room. It creates the NetTraffic schema, checks it after migrations,
 * and exposes a lazily built DAO. Room first calls createOpenHelper to get a SQLite helper, whose
 * callback creates, drops or validates tables and wires up invalidation tracking on open.
 * clearAllTables, the invalidation tracker and the DAO all work on the NetTraffic table.
 */
package com.meituan.qcs.android.perf.nettraffic.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class PerformanceDataBase_Impl extends PerformanceDataBase {
    private volatile TrafficDao _trafficDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Room compares the identity hash passed here with the one stored in room_master_table
        // when the database opens. A schema change without a matching hash update is treated as a
        // migration case.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // timeLength is NOT NULL because it maps a primitive long, while content may be
                // NULL. The composite key makes each date and network pair unique.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `NetTraffic` (`date` TEXT NOT NULL, `network` INTEGER NOT NULL, `timeLength` INTEGER NOT NULL, `content` TEXT, PRIMARY KEY(`date`, `network`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // A single row with a fixed id. INSERT OR REPLACE overwrites it on every creation
                // instead of adding a second hash row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"aa5d218fac8ad604dfd05896f4f7b463\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only NetTraffic is dropped, because it is the sole entity table.
                _db.execSQL("DROP TABLE IF EXISTS `NetTraffic`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open database is stored before the tracker is set up and before user
                // callbacks run, so both see it as already open.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                // The last Column argument is the primary key position: date is 1, network is 2,
                // and 0 means the column is not part of the key.
                final HashMap<String, TableInfo.Column> _columnsNetTraffic = new HashMap<String, TableInfo.Column>(4);
                _columnsNetTraffic.put("date", new TableInfo.Column("date", "TEXT", true, 1));
                _columnsNetTraffic.put("network", new TableInfo.Column("network", "INTEGER", true, 2));
                _columnsNetTraffic.put("timeLength", new TableInfo.Column("timeLength", "INTEGER", true, 0));
                _columnsNetTraffic.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNetTraffic = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNetTraffic = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNetTraffic = new TableInfo("NetTraffic", _columnsNetTraffic, _foreignKeysNetTraffic, _indicesNetTraffic);
                final TableInfo _existingNetTraffic = TableInfo.read(_db, "NetTraffic");
                // The table as it actually exists after a migration must match this expected shape
                // exactly, including types, nullability and key order. Otherwise opening fails
                // with both descriptions in the message.
                if (!_infoNetTraffic.equals(_existingNetTraffic)) {
                    throw new IllegalStateException("Migration didn't properly handle NetTraffic(com.meituan.qcs.android.perf.nettraffic.database.TrafficReportJsonEntity).\n"
                            + " Expected:\n" + _infoNetTraffic + "\n"
                            + " Found:\n" + _existingNetTraffic);
                }
            }
        }, "aa5d218fac8ad604dfd05896f4f7b463", "7129e42ea07d3981d8b41006f36e4f2a");
        // The file name comes from the configuration, and the factory given to Room builds the
        // actual helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Only NetTraffic is tracked, so observers are notified only when that table changes.
        return new InvalidationTracker(this, "NetTraffic");
    }

    @Override
    public void clearAllTables() {
        // Fails if called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `NetTraffic`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and the VACUUM run after the transaction ends, because VACUUM cannot
            // run inside a transaction. If an outer transaction is still open, VACUUM is skipped.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public TrafficDao getTrafficDao() {
        // Double-checked lazy creation. The volatile field lets the unlocked read see a fully
        // built DAO, and the lock ensures only one instance is made.
        if (_trafficDao != null) {
            return _trafficDao;
        } else {
            synchronized(this) {
                if(_trafficDao == null) {
                    _trafficDao = new TrafficDaoImpl(this);
                }
                return _trafficDao;
            }
        }
    }
}
