/*
 * Null-tolerant check that tells callers whether an activity can no longer be used, so they can
 * skip finish or UI work on it.
 */
package com.meituan.qcs.rider.module.base;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isActivityDestroyed(@Nullable Activity act) {
        Object[] objArr = {act};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cf1a23e8c9b24a5cb88236fba6928d31", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cf1a23e8c9b24a5cb88236fba6928d31")).booleanValue();
        }
        // Null and finishing both count as destroyed. On API 17 and up, an activity that is not
        // finishing is also checked with isDestroyed, which that release added; below 17 only the
        // finishing check applies.
        boolean result = act == null || act.isFinishing();
        if (!result && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return act.isDestroyed();
        }
        return result;
    }
}
