/*
 * Checks the host application's package name, taken from NaviInit's context, against fixed lists
 * to tell whether the SDK runs inside a listed app. isRunInDemo uses DEMO_LIST and
 * isRunWithOutServerLoader uses WITH_OUT_SERVER_LOADER_LIST. The second list holds the first one's
 * entry plus one more. Both methods do a linear exact-match scan, and each first defers to a
 * PatchProxy patch when one is registered.
 */
package com.meituan.sankuai.navisdk.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.init.NaviInit;

public class EnvUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Package names counted as demo hosts. TextUtils.equals makes the match exact and
     * case-sensitive, so a name with an added suffix does not match.
     */
    private static final String[] DEMO_LIST = {
            "com.meituan.sankuai.mtnavisdk",
    };

    /**
     * Contains every DEMO_LIST entry, so any demo host also reports running without the server
     * loader.
     */
    private static final String[] WITH_OUT_SERVER_LOADER_LIST = {
            "com.meituan.sankuai.mtnavisdk",
            "com.meituan.qcsflutternaviexample"
    };
    /**
     * 是否在demo中运行
     */
    public static boolean isRunInDemo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EnvUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c90c91df6c407a1bc0326b108367fd88", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c90c91df6c407a1bc0326b108367fd88");
        }
        String packageName = NaviInit.getContext().getPackageName();
        for (int i = 0; i < ListUtils.getCount(DEMO_LIST); i++) {
            if (TextUtils.equals(packageName, (String) ListUtils.getItem(DEMO_LIST, i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否要在没有服务器加载的情况下运行
     */
    public static boolean isRunWithOutServerLoader() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EnvUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4a84f81384649aebd2a67adf60a9dd63", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4a84f81384649aebd2a67adf60a9dd63");
        }
        String packageName = NaviInit.getContext().getPackageName();
        for (int i = 0; i < ListUtils.getCount(WITH_OUT_SERVER_LOADER_LIST); i++) {
            if (TextUtils.equals(packageName, (String) ListUtils.getItem(WITH_OUT_SERVER_LOADER_LIST, i))) {
                return true;
            }
        }
        return false;
    }
}
