/*
 * Keeps one registered LazySingleton of any type; getProvider returns its get() result as an
 * Object, or null when none was set. FavoriteProvider passes that value to its controller, so
 * register before favorites are created.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SingletonRegistry {
    public static ChangeQuickRedirect redirectPatch;

    private static LazySingleton<?> provider = null;

    public static void setProvider(LazySingleton<?> lazySingleton) {
        provider = lazySingleton;
    }

    public static Object getProvider() {
        if (PatchProxy.isSupport(new Object[0], null, redirectPatch, true, "b29261eed3640d97ec3e3b6ca345f0e0", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[0], null, redirectPatch, true, "b29261eed3640d97ec3e3b6ca345f0e0");
        }
        if (provider != null) {
            return provider.get();
        }
        return null;
    }
}
