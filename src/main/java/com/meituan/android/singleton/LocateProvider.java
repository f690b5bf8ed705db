/*
 * Supplies the Locator kept in a LazySingleton whose create() returns a new LocatorImpl; getLocate
 * forwards to the holder, and callers see only the Locator interface.
 */
package com.meituan.android.singleton;

import com.meituan.android.common.locate.Locator;
import com.meituan.android.common.locate.LocatorImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocateProvider {
    public static ChangeQuickRedirect redirectPatch;

    private static final LazySingleton<Locator> locateProvider = new LazySingleton<Locator>() {
        public static ChangeQuickRedirect redirectPatch;

        @Override
        public Locator create() {
            if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "849ab2bf0f7f04d8b0337695f76c81ea", 4611686018427387904L)) {
                return (Locator) PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "849ab2bf0f7f04d8b0337695f76c81ea");
            }
            // Nothing from ContextHolder is passed here, so this line does not depend on
            // setContext having run.
            return new LocatorImpl();
        }
    };

    public static Locator getLocate() {
        if (PatchProxy.isSupport(new Object[0], null, redirectPatch, true, "8e031b900e90d8c025fa9c7d56969123", 4611686018427387904L)) {
            return (Locator) PatchProxy.accessDispatch(new Object[0], null, redirectPatch, true, "8e031b900e90d8c025fa9c7d56969123");
        }
        return locateProvider.get();
    }
}
