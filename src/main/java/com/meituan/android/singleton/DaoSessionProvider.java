/*
 * Supplies a database session kept in a LazySingleton: create() opens a writable database through
 * DbOpenHelper with the Context from ContextHolder, wraps it in a DaoMaster and returns a new
 * session from it. getDaoSession asks the holder for the instance.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.DbOpenHelper;
import com.sankuai.meituan.model.dao.DaoMaster;
import com.sankuai.meituan.model.dao.DaoSession;

public class DaoSessionProvider {
    public static ChangeQuickRedirect redirectPatch;

    private static final LazySingleton<DaoSession> daoSessionProvider = new LazySingleton<DaoSession>() {
        public static ChangeQuickRedirect redirectPatch;

        @Override
        public DaoSession create() {
            if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "bdc2db3d07c4e814c241b256c62d8ffc", 4611686018427387904L)) {
                return (DaoSession) PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "bdc2db3d07c4e814c241b256c62d8ffc");
            }
            // getWritableDatabase runs synchronously inside create(), on whatever thread invokes
            // it, and a null context from ContextHolder is passed straight to DbOpenHelper.
            return new DaoMaster(new DbOpenHelper(ContextHolder.getContext(), "meituan.db", null).getWritableDatabase()).newSession();
        }
    };

    public static DaoSession getDaoSession() {
        if (PatchProxy.isSupport(new Object[0], null, redirectPatch, true, "bfaf7bbc7c4c1232715e745d0fadd30f", 4611686018427387904L)) {
            return (DaoSession) PatchProxy.accessDispatch(new Object[0], null, redirectPatch, true, "bfaf7bbc7c4c1232715e745d0fadd30f");
        }
        return daoSessionProvider.get();
    }
}
