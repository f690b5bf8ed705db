/*
 * Gathers the database name, version, DAO and provider contracts and table and column names for
 * the MESSAGE_DEL_ENTRY store. QcsDatabaseHolder opens the file by DB_NAME, and QcsDatabase takes
 * its version from DB_VERSION.
 */
package com.meituan.qcs.r.module.homepage.room;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.homepage.room.entry.MessageDelEntry;

import java.util.List;

public interface RoomConstants {
    String DB_NAME = "qcsr.db";
    /**
     * Raising this value requires a matching migration and the same number in QcsDatabase_Impl's
     * delegate.
     */
    int DB_VERSION = 3;

    public static interface DaoContracts {
        public static interface MessageDelDao {
            List<MessageDelEntry> getAll();

            List<MessageDelEntry> findById(@NonNull String id);

            void deleteOlderThan(long time);

            void deleteEntries(@NonNull MessageDelEntry... entries);
        }
    }

    public static interface DatabaseProvider {
        com.meituan.qcs.r.module.homepage.room.dao.MessageDelDao getMessageDelDao();
    }

    public static interface TableContracts {
        public static interface MessageDelTable {
            /**
             * These names must stay identical to the strings in QcsDatabase_Impl's CREATE TABLE
             * and validation code.
             */
            String TABLE_NAME = "MESSAGE_DEL_ENTRY";
            String COLUMN_ID = "_id";
            String COLUMN_TIME = "TIME";
        }
    }
}
