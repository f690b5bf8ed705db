/*
 * Gives hook code static access to privacy setup, the permission guard, permission config lookup
 * and the default network filter. Each method first wraps its arguments in an array and passes
 * them to PatchProxy.isSupport along with the shared quickRedirect. If that check succeeds, the
 * method returns the result of PatchProxy.accessDispatch instead of running its own body.
 * Otherwise it delegates to PrivacyInitializer, PermissionTracker, ConfigLoader or
 * DefaultNetFilter.
 */
package com.meituan.android.privacy.aop;

import com.meituan.android.privacy.impl.DefaultNetFilter;
import com.meituan.android.privacy.impl.PrivacyInitializer;
import com.meituan.android.privacy.impl.config.ConfigLoader;
import com.meituan.android.privacy.impl.permission.PermissionTracker;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.PrivacyHookTarget;
import com.meituan.android.privacy.interfaces.PrivacyNetFilter;
import com.meituan.android.privacy.interfaces.config.PermissionConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.manipulator.runtime.InterceptResult;

public class PrivacyGuardHelper {
    /**
     * All four methods read this one static field for their patch checks, so assigning it affects
     * every method at once.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * The target argument only reaches the patch-check array; the normal path ignores it, runs
     * initialization and returns a new InterceptResult from create.
     */
    public static InterceptResult<Void> initPrivacy(PrivacyHookTarget target) {
        Object[] objArr = {target};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f926834021149ca55cf4149a96a89dfe", 4611686018427387904L)) {
            // The dispatched result is cast to InterceptResult, so a redirect that returns any
            // other type throws ClassCastException here.
            return (InterceptResult) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "f926834021149ca55cf4149a96a89dfe");
        }
        PrivacyInitializer.initialize();
        return InterceptResult.create();
    }

    public static IPermissionGuard getPermissionGuard() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9f4876331ffca09bb24d8abba82ed3d7", 4611686018427387904L)) {
            return (IPermissionGuard) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "9f4876331ffca09bb24d8abba82ed3d7");
        }
        // Returns the PermissionTracker instance typed as an IPermissionGuard.
        return PermissionTracker.getInstance();
    }

    public static PermissionConfig getPermissionConfig(String str, String str2, String str3) {
        Object[] objArr = {str, str2, str3};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "1bf540182e4b2a0b9d0cc986c613c32f", 4611686018427387904L)) {
            return (PermissionConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "1bf540182e4b2a0b9d0cc986c613c32f");
        }
        // The three strings reach ConfigLoader unchanged and in the same order that the patch
        // check received them.
        return ConfigLoader.getInstance().getPermissionConfig(str, str2, str3);
    }

    public static PrivacyNetFilter getDefaultConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0858cdc25bc6c2f5f18172af176104e1", 4611686018427387904L)) {
            return (PrivacyNetFilter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "0858cdc25bc6c2f5f18172af176104e1");
        }
        // Despite the method's name, the result is a PrivacyNetFilter, not a config object.
        return DefaultNetFilter.getInstance();
    }
}
