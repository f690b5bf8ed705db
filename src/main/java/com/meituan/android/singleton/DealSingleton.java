/*
 * Holds one lazily built QueryHolder and hands it out typed as QueryProvider. The anonymous
 * LazySingleton supplies create(), which forwards to createQuery(), and getDeal() reads the value
 * through dealHolder.get(). Every method first asks PatchProxy whether a patch covers it, and if
 * one does, the patched result is returned instead of running the body.
 */
package com.meituan.android.singleton;

import com.meituan.android.base.QueryProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.deal.QueryHolder;

public class DealSingleton {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 查询对象
     */
    private static final LazySingleton<QueryHolder> dealHolder = new LazySingleton<QueryHolder>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public QueryHolder create() {
            // create() only forwards, so that the construction sits in a method with its own patch
            // check.
            return createQuery();
        }

        public QueryHolder createQuery() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "90edcd7189d5d5224a57c517b5012aaf", 4611686018427387904L)) {
                return (QueryHolder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "90edcd7189d5d5224a57c517b5012aaf");
            }
            return new QueryHolder();
        }
    };

    /**
     * Declared as QueryProvider, so callers see only the base type even though the object
     * created is a QueryHolder.
     */
    public static QueryProvider getDeal() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ef3b4c7bcbb88c9fc9a706f7a065467a", 4611686018427387904L)) {
            return (QueryProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ef3b4c7bcbb88c9fc9a706f7a065467a");
        }
        return dealHolder.get();
    }
}
