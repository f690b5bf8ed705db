/*
 * Hands out a CommonService through a LazySingleton that other code installs with setProvider;
 * getProvider returns null until one is set.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.util.CommonService;

public class ServiceProvider {
    public static ChangeQuickRedirect patchRedirect;

    public static void setProvider(LazySingleton<CommonService> provider) {
        ServiceProvider.provider = provider;
    }

    private static LazySingleton<CommonService> provider;

    public static CommonService getProvider() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "d84bc1030acc8c95d500bc4389c5a87d", 4611686018427387904L)) {
            return (CommonService) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "d84bc1030acc8c95d500bc4389c5a87d");
        }
        // Read once into a local so a concurrent setProvider cannot swap the holder between the
        // null check and get().
        LazySingleton<CommonService> current = provider;
        if (current != null) {
            return current.get();
        } else {
            return null;
        }
    }


}
