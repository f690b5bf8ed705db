/*
 * Static helpers for the navigation module: a device identifier fetched once and kept in a static
 * field, and conversions between dp and pixels using the system display density. Each method first
 * offers the call to a Robust patch redirect and runs its own body only when no patch takes the
 * call.
 */
package com.meituan.qcs.android.navi.meituan.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;

@Keep
public class InnerUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached identifier. It stays null until getUUID returns a non-null value, so a null result is
     * requested again on the next call.
     */
    private static String sId;

    public static String getId(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = InnerUtils.changeQuickRedirect;
        // When a patch claims this static call (null target, true flag), its result is returned
        // and the body below is skipped.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "9852efe21263a03c3621fac5c03f7ceb",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "9852efe21263a03c3621fac5c03f7ceb");
        }
        if (sId == null) {
            sId = GetUUID.getInstance().getUUID(context);
        }
        return sId;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(float dpValue) {
        Object[] os = {new Float(dpValue)};
        ChangeQuickRedirect changeQuickRedirect = InnerUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "06f76f9619e45be02a33c964edfdd2b6",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "06f76f9619e45be02a33c964edfdd2b6");
        }
        // The density comes from the system display, not from an app context, since none is passed
        // in.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, so the result is 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static float px2dp(float pxValue) {
        Object[] os = {new Float(pxValue)};
        ChangeQuickRedirect changeQuickRedirect = InnerUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "cfa14186c8797f313b12cd98828ea20f",
                4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "cfa14186c8797f313b12cd98828ea20f");
        }
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // There is no rounding here. For example, 28 px at density 2.75 gives about 10.18 dp.
        return (pxValue / scale);
    }
}
