/*
 * Gives Room the concrete database for one table, MESSAGE_DEL_ENTRY. createOpenHelper wraps a
 * RoomOpenHelper delegate at schema version 3, which creates, drops and validates the table. On
 * open, the delegate stores the connection and starts the invalidation tracker that
 * createInvalidationTracker set to watch that table. clearAllTables empties the table off the main
 * thread, and getMessageDelDao lazily builds and caches a single DAO. Each method first asks
 * PatchProxy whether a replacement is registered through its redirect field; if one is, the method
 * dispatches to it and skips its own body.
 */
package com.meituan.qcs.r.module.homepage.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.meituan.qcs.r.module.homepage.room.dao.MessageDelDao;
import com.meituan.qcs.r.module.homepage.room.dao.MessageDelDaoImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;

public class QcsDatabase_Impl extends QcsDatabase {
    /**
     * This is the redirect checked by every outer method of this class.
     */
    public static ChangeQuickRedirect redirect7;
    /**
     * The field is volatile so the unlocked read in getMessageDelDao sees a fully constructed DAO
     * published by another thread.
     */
    private volatile MessageDelDao dao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        Object[] args = new Object[]{configuration};
        ChangeQuickRedirect quickRedirect = redirect7;
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "2db44d441470f06d0594830f4538f056", 4611686018427387904L)) {
            return (SupportSQLiteOpenHelper) PatchProxy.accessDispatch(args, this, quickRedirect, false, "2db44d441470f06d0594830f4538f056");
        } else {
            // RoomOpenHelper passes this version on as the SQLite user version. It must match
            // RoomConstants.DB_VERSION and the @Database annotation, or Room will look for a
            // migration on every open.
            RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
                public static ChangeQuickRedirect redirect;

                @Override
                public void createAllTables(SupportSQLiteDatabase db) {
                    Object[] args = new Object[]{db};
                    ChangeQuickRedirect quickRedirect = redirect;
                    if (PatchProxy.isSupport(args, this, quickRedirect, false, "b93987a04dd4678ec1f5f9e6200d5860", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, quickRedirect, false, "b93987a04dd4678ec1f5f9e6200d5860");
                    } else {
                        // The column definitions here must match the expected TableInfo in
                        // validateMigration: _id is a non-null TEXT primary key, and TIME is a
                        // nullable INTEGER.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `MESSAGE_DEL_ENTRY` (`_id` TEXT NOT NULL, `TIME` INTEGER, PRIMARY KEY(`_id`))");
                        // room_master_table keeps one row under a fixed id because INSERT OR
                        // REPLACE overwrites it. On open, RoomOpenHelper compares the stored hash
                        // with the first hash passed to its constructor, to detect a schema change
                        // made without a version bump.
                        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"da4f12dbf47910d05289d6b47f4d4634\")");
                    }
                }

                @Override
                public void dropAllTables(SupportSQLiteDatabase db) {
                    Object[] args = new Object[]{db};
                    ChangeQuickRedirect quickRedirect = redirect;
                    if (PatchProxy.isSupport(args, this, quickRedirect, false, "f0cf69279c1c7ce3956c1a447f0e09fe", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, quickRedirect, false, "f0cf69279c1c7ce3956c1a447f0e09fe");
                    } else {
                        // Only the entity table is dropped. Room calls createAllTables afterwards
                        // when it rebuilds the schema.
                        db.execSQL("DROP TABLE IF EXISTS `MESSAGE_DEL_ENTRY`");
                    }
                }

                @Override
                public void onCreate(SupportSQLiteDatabase db) {
                    Object[] args = new Object[]{db};
                    ChangeQuickRedirect quickRedirect = redirect;
                    if (PatchProxy.isSupport(args, this, quickRedirect, false, "3c5b2a7e74f67e79ca1fb85ceba81e25", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, quickRedirect, false, "3c5b2a7e74f67e79ca1fb85ceba81e25");
                    } else {
                        // mCallbacks is null-checked because the builder may have registered no
                        // callbacks.
                        if (mCallbacks != null) {
                            int size = mCallbacks.size();

                            for (int i = 0; i < size; ++i) {
                                mCallbacks.get(i).onCreate(db);
                            }
                        }

                    }
                }

                @Override
                public void onOpen(SupportSQLiteDatabase db) {
                    Object[] args = new Object[]{db};
                    ChangeQuickRedirect quickRedirect = redirect;
                    if (PatchProxy.isSupport(args, this, quickRedirect, false, "53433ff4f64acf56bdd1a56bfdfa9745", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, quickRedirect, false, "53433ff4f64acf56bdd1a56bfdfa9745");
                    } else {
                        // mDatabase has to be set before the invalidation tracker is initialized,
                        // since the tracker prepares its tracking state on this same connection.
                        mDatabase = db;
                        internalInitInvalidationTracker(db);
                        if (mCallbacks != null) {
                            int size = mCallbacks.size();

                            for (int i = 0; i < size; ++i) {
                                mCallbacks.get(i).onOpen(db);
                            }
                        }

                    }
                }

                @Override
                public void validateMigration(SupportSQLiteDatabase db) {
                    Object[] args = new Object[]{db};
                    ChangeQuickRedirect quickRedirect = redirect;
                    if (PatchProxy.isSupport(args, this, quickRedirect, false, "0b5d47213b08c62595a0395451306427", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, quickRedirect, false, "0b5d47213b08c62595a0395451306427");
                    } else {
                        // TableInfo.Column takes the name, the type, a not-null flag and a
                        // primary-key position. _id is position 1 of the key, and TIME is 0,
                        // meaning it is not part of the key.
                        HashMap<String, TableInfo.Column> columns = new HashMap<>(2);
                        columns.put("_id", new TableInfo.Column("_id", "TEXT", true, 1));
                        columns.put("TIME", new TableInfo.Column("TIME", "INTEGER", false, 0));
                        HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                        HashSet<TableInfo.Index> indices = new HashSet<>(0);
                        TableInfo expected = new TableInfo("MESSAGE_DEL_ENTRY", columns, foreignKeys, indices);
                        // TableInfo.read reads the live schema. For example, if a migration had
                        // left TIME as TEXT or added a column, equals would fail and opening would
                        // abort with the exception below.
                        TableInfo existing = TableInfo.read(db, "MESSAGE_DEL_ENTRY");
                        if (!expected.equals(existing)) {
                            StringBuilder message = new StringBuilder();
                            message.append("Migration didn't properly handle MESSAGE_DEL_ENTRY(com.meituan.qcs.r.module.homepage.room.entry.MessageDelState).\n Expected:\n");
                            message.append(expected);
                            message.append("\n Found:\n");
                            message.append(existing);
                            throw new IllegalStateException(message.toString());
                        }
                    }
                }
            }, "da4f12dbf47910d05289d6b47f4d4634", "29c753a203bd43e241757e984d6db4f4");
            // The actual SQLite helper comes from the factory in the configuration, using its
            // context and file name, with the Room delegate as its callback.
            SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openCallback).build();
            return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        Object[] args = new Object[0];
        ChangeQuickRedirect quickRedirect = redirect7;
        // The tracker watches only MESSAGE_DEL_ENTRY, so any table added to the schema must also
        // be listed here to notify observers.
        return PatchProxy.isSupport(args, this, quickRedirect, false, "b77a91b4f1dc6e92a46c6d2d615090d4", 4611686018427387904L) ? (InvalidationTracker) PatchProxy.accessDispatch(args, this, quickRedirect, false, "b77a91b4f1dc6e92a46c6d2d615090d4") : new InvalidationTracker(this, "MESSAGE_DEL_ENTRY");
    }

    @Override
    public void clearAllTables() {
        Object[] args = new Object[0];
        ChangeQuickRedirect quickRedirect = redirect7;
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "daa11c9d0dc1f70ce226c5492acac1fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, quickRedirect, false, "daa11c9d0dc1f70ce226c5492acac1fb");
        } else {
            // This throws when called on the main thread, unless the builder allowed main-thread
            // queries.
            super.assertNotMainThread();
            SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();

            try {
                super.beginTransaction();
                db.execSQL("DELETE FROM `MESSAGE_DEL_ENTRY`");
                super.setTransactionSuccessful();
            } finally {
                super.endTransaction();
                // This runs after the transaction ends. The WAL checkpoint copies the deletions
                // into the main file, and VACUUM then shrinks it. VACUUM is skipped while a
                // transaction is still open, because SQLite rejects VACUUM inside one.
                db.query("PRAGMA wal_checkpoint(FULL)").close();
                if (!db.inTransaction()) {
                    db.execSQL("VACUUM");
                }

            }

        }
    }

    @Override
    public MessageDelDao getMessageDelDao() {
        Object[] args = new Object[0];
        ChangeQuickRedirect quickRedirect = redirect7;
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "db1d38e747b65496beb92dd843f3bfaf", 4611686018427387904L)) {
            return (MessageDelDao) PatchProxy.accessDispatch(args, this, quickRedirect, false, "db1d38e747b65496beb92dd843f3bfaf");
        } else if (this.dao != null) {
            return this.dao;
        } else {
            synchronized (this) {
                // The second check under the lock stops two racing threads from each creating a
                // MessageDelDaoImpl.
                if (this.dao == null) {
                    this.dao = new MessageDelDaoImpl(this);
                }

                return this.dao;
            }
        }
    }
}
