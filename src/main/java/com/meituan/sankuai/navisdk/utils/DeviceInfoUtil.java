/*
 * Device queries for the navigation SDK: a device identifier from the GetUUID singleton, screen
 * pixel size from a given Context's display metrics, and dp-to-pixel conversion using the context
 * stored in NaviInit. Each method defers to a PatchProxy patch first when one is registered.
 * Otherwise it computes the value directly, with no caching between calls.
 */
package com.meituan.sankuai.navisdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.uuid.GetUUID;

public class DeviceInfoUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getUUID(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = DeviceInfoUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0c0c1203f0e663956348312c68e204b5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0c0c1203f0e663956348312c68e204b5");
        }

        return GetUUID.getInstance().getUUID(context);
    }

    public static int getScreenWidth(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = DeviceInfoUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e9157c67cc9469506b3d21b76cc8c386", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e9157c67cc9469506b3d21b76cc8c386")).intValue();
        }
        // The context must be non-null. The value is read afresh on each call from its resources'
        // DisplayMetrics.
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        return metric.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = DeviceInfoUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "59b47d757bf8fac6ad6a9e537f0956c9", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "59b47d757bf8fac6ad6a9e537f0956c9")).intValue();
        }
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        return metric.heightPixels;
    }

    public static int dp2px(final float dpValue) {
        Object[] objArr = {Float.valueOf(dpValue)};
        ChangeQuickRedirect changeQuickRedirect = DeviceInfoUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7fddebe681873d32f14cb1874e71413c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7fddebe681873d32f14cb1874e71413c")).intValue();
        }
        // Returns 0 instead of throwing when NaviInit holds no context or that context has no
        // resources.
        if (NaviInit.getContext() == null || NaviInit.getContext().getResources() == null) {
            return 0;
        }
        final float density = NaviInit.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dpValue * density + 0.5f);
    }
}
