/*
 * Looks up an id string for a map vendor by calling a static getId(Context) in that vendor's
 * module through reflection, so this class refers to those modules only by name strings. Any
 * failure along the way, or an unknown vendor code, gives null.
 */
package com.meituan.qcs.android.navi.base.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AndroidIdProvider {
    /**
     * Vendor codes accepted as the map argument of getVendorId.
     */
    public static final int VENDOR_AMAP = 1;
    public static final int VENDOR_BAIDU = 3;
    public static final int VENDOR_MEITUAN = 4;
    public static final int VENDOR_TENCENT = 2;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getVendorId(Context context, int map) {
        Object[] objArr = {context, new Integer(map)};
        ChangeQuickRedirect changeQuickRedirect = AndroidIdProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d00b329221c90958384185ccd3b0a978", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d00b329221c90958384185ccd3b0a978");
        }
        // each map module's InnerUtils.getId(Context) is called by reflection
        switch (map) {
            case 1:
                try {
                    // A missing class or method, a non-static getId, an exception thrown inside
                    // it, or a non-String result all reach the catch and give null.
                    return (String) Class.forName("com.meituan.qcs.android.navi.amap.util.InnerUtils").getMethod("getId", Context.class).invoke(null, context);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            case 2:
                try {
                    return (String) Class.forName("com.meituan.qcs.android.navi.tencent.util.InnerUtils").getMethod("getId", Context.class).invoke(null, context);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return null;
                }
            case 3:
                try {
                    return (String) Class.forName("com.meituan.qcs.android.navi.baidu.util.InnerUtils").getMethod("getId", Context.class).invoke(null, context);
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return null;
                }
            case 4:
                try {
                    // This path uses the utils package, while the other three use util.
                    return (String) Class.forName("com.meituan.qcs.android.navi.meituan.utils.InnerUtils").getMethod("getId", Context.class).invoke(null, context);
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return null;
                }
            // Any code outside 1 to 4 returns null without any reflection.
            default:
                return null;
        }
    }
}
