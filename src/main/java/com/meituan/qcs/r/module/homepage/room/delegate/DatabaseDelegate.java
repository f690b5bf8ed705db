/*
 * Base class for database-backed delegates. The constructor fetches the DatabaseProvider once from
 * QcsDatabaseHolder. Subclasses call isDatabaseMissing before each use, so a null provider is
 * logged and the work is skipped.
 */
package com.meituan.qcs.r.module.homepage.room.delegate;

import android.support.annotation.Nullable;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.homepage.room.QcsDatabaseHolder;
import com.meituan.qcs.r.module.homepage.room.RoomConstants.DatabaseProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DatabaseDelegate {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in the constructor here, so it holds whatever the holder returned when this
     * instance was created.
     */
    protected DatabaseProvider database;
    private static final String TAG = "a";

    public DatabaseDelegate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1daf5dc4b4cc4440e903da0a376ecebe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1daf5dc4b4cc4440e903da0a376ecebe");
            return;
        }
        database = QcsDatabaseHolder.getInstance().getDatabase();
    }

    public boolean isDatabaseMissing(@Nullable DatabaseProvider databaseProvider) {
        if (PatchProxy.isSupport(new Object[]{databaseProvider}, this, changeQuickRedirect, false, "704596f4036ddf0faeeec90e016dc89e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{databaseProvider}, this, changeQuickRedirect, false, "704596f4036ddf0faeeec90e016dc89e");
        }
        // Returns true and logs an error only for null; any non-null provider counts as present.
        if (databaseProvider == null) {
            Logger.error(TAG, "database = null");
            return true;
        }
        return false;
    }
}
