/*
 * Holds one process-wide Room database for the MESSAGE_DEL_ENTRY table, built from QcsDatabase
 * with the 2-to-3 migration registered. The nested holder class creates the instance on the first
 * getInstance call, and its constructor builds the database. If the build fails, the error is
 * logged and getDatabase returns null, so every caller has to null-check the result.
 */
package com.meituan.qcs.r.module.homepage.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QcsDatabaseHolder {
    public static ChangeQuickRedirect redirect;
    private static final String TAG = "b";
    /**
     * An empty migration still gives Room a registered path from version 2 to 3. Without it,
     * upgrading a version-2 file would fail. After this runs, Room checks the table through
     * validateMigration.
     */
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        public static ChangeQuickRedirect redirect;

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Nothing to migrate from version 2 to 3.
        }
    };
    @Nullable
    private RoomConstants.DatabaseProvider database;

    /**
     * The private constructor is called only from InstanceHolder, so at most one builder call
     * happens per process.
     */
    private QcsDatabaseHolder() {
        Object[] q_withInitArgs = new Object[0];
        if (PatchProxy.isSupport(q_withInitArgs, this, redirect, false, "2d355ff5edfd73e97d55517876b7d4f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(q_withInitArgs, this, redirect, false, "2d355ff5edfd73e97d55517876b7d4f2");
            return;
        }
        // Room.databaseBuilder finds the generated QcsDatabase_Impl by naming convention. Catching
        // the exception here keeps a build failure from breaking class initialization of
        // InstanceHolder.
        try {
            this.database = Room.databaseBuilder(AppContext.getContext(), QcsDatabase.class, RoomConstants.DB_NAME)
                    .addMigrations(new Migration[]{MIGRATION_2_3})
                    .build();
        } catch (Exception e) {
            Logger.error(TAG, "init data base", e);
        }
    }

    public static QcsDatabaseHolder getInstance() {
        Object[] q_withInitArgs = new Object[0];
        if (PatchProxy.isSupport(q_withInitArgs, null, redirect, true, "65e06d7bf28c4a6143993791bc386486", 4611686018427387904L)) {
            return (QcsDatabaseHolder) PatchProxy.accessDispatch(q_withInitArgs, null, redirect, true, "65e06d7bf28c4a6143993791bc386486");
        }
        return InstanceHolder.getInstance();
    }

    @Nullable
    public RoomConstants.DatabaseProvider getDatabase() {
        return database;
    }

    /**
     * The JVM initializes this class only on its first use, and class initialization runs once and
     * is thread-safe. That gives a lazy singleton without explicit locking.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect redirect;
        private static final QcsDatabaseHolder INSTANCE = new QcsDatabaseHolder();

        public static QcsDatabaseHolder getInstance() {
            return INSTANCE;
        }
    }
}
