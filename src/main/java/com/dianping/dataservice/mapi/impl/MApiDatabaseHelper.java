/*
 * Sets up the mapi.db cache database at version 5 on top of CacheDatabaseHelper. onCreate builds
 * three tables, c0, c1 and c2, with the inherited createTable. onUpgrade drops the same three and
 * calls onCreate again, so cached rows are thrown away rather than migrated. Each method first
 * offers the call to PatchProxy and skips its own body when a redirect is registered.
 */
package com.dianping.dataservice.mapi.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dianping.dataservice.cache.impl.CacheDatabaseHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MApiDatabaseHelper extends CacheDatabaseHelper {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String DB_NAME = "mapi.db";
    /**
     * Passed to the superclass together with the name; onUpgrade receives the old and target
     * versions but never reads them.
     */
    private static final int DB_VERSION = 5;

    public MApiDatabaseHelper(Context pContext) {
        // Java requires the super call first, so the name and version are always handed over and a
        // redirect can skip only the empty rest.
        super(pContext, DB_NAME, null, DB_VERSION);
        Object[] args = {pContext};
        ChangeQuickRedirect redirect = MApiDatabaseHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f153db21d62ae4f325a7177d3dac6365", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f153db21d62ae4f325a7177d3dac6365");
            return;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase pDatabase) {
        Object[] args = {pDatabase};
        ChangeQuickRedirect redirect = MApiDatabaseHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "421d637e850543d19f4ecc4afb7cea9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "421d637e850543d19f4ecc4afb7cea9f");
            return;
        }
        // These names must match the ones dropped in onUpgrade, or an upgrade would leave a stale
        // table or fail to clear one.
        createTable(pDatabase, "c0");
        createTable(pDatabase, "c1");
        createTable(pDatabase,"c2");
    }

    // 丢弃原来的表，重新开始
    @Override
    public void onUpgrade(SQLiteDatabase pUpdatedB, int pOldVersion, int pTargetVersion) {
        // The two ints are boxed into Integers so they fit the Object argument array.
        Object[] args = {pUpdatedB, new Integer(pOldVersion), new Integer(pTargetVersion)};
        ChangeQuickRedirect redirect = MApiDatabaseHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a2d37d487826b94be6ab744f75c76aa0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a2d37d487826b94be6ab744f75c76aa0");
            return;
        }
        // Dropping comes before onCreate so the tables are rebuilt from nothing; because the
        // versions are ignored, an upgrade from 3 to 5 and one from 4 to 5 both end with the same
        // three freshly created tables.
        dropTable(pUpdatedB,"c0");
        dropTable(pUpdatedB,"c1");
        dropTable(pUpdatedB, "c2");
        onCreate(pUpdatedB);

    }
    

}
