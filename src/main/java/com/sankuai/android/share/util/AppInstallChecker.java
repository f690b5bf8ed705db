/*
 * Answers whether share-related apps are installed by calling named services through
 * LyingkitInvoker. Each of the four methods builds the same LyingkitZone, invokes a service by its
 * string key with the given arguments, and accepts the reply only if it is a Boolean. Before that,
 * each lets a Robust patch on the shared changeQuickRedirect field take over, returning the
 * patch's Boolean instead.
 */
package com.sankuai.android.share.util;

import android.content.Context;

import com.meituan.android.nom.lyingkit.LyingkitInvoker;
import com.meituan.android.nom.lyingkit.LyingkitZone;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppInstallChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isAppInstalled(Context context, String packageName) {
        Object[] objArr = {context, packageName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "82944c0a1a55cdbf1b2ca64756f9be55", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "82944c0a1a55cdbf1b2ca64756f9be55")).booleanValue();
        }
        // The zone is rebuilt on every call with the same constant fields; the service key selects
        // which check runs, and context and packageName are passed through as its arguments.
        Object result = LyingkitInvoker.invoke(new LyingkitZone("share", "5.23.27", null, "1"), "share_utilService_isAppInstall", context, packageName);
        if (result instanceof Boolean) {
            return ((Boolean) result).booleanValue();
        }
        // Any non-Boolean reply, including null, counts as not installed, so an unexpected reply
        // yields false rather than a ClassCastException.
        return false;
    }

    public static boolean isWeixinInstalled(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bbc572a632fe75f6960db9d086539c9d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bbc572a632fe75f6960db9d086539c9d")).booleanValue();
        }
        // Same pattern as isAppInstalled but with only the context as argument; the key alone
        // determines which app is checked.
        Object result = LyingkitInvoker.invoke(new LyingkitZone("share", "5.23.27", null, "1"), "share_utilService_isWeixinInstall", context);
        if (result instanceof Boolean) {
            return ((Boolean) result).booleanValue();
        }
        return false;
    }

    public static boolean isQQInstalled(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "229ae51ec79dbbd82993d5f238b4b92c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "229ae51ec79dbbd82993d5f238b4b92c")).booleanValue();
        }
        // Only a Boolean reply is used; anything else falls through to false below.
        Object result = LyingkitInvoker.invoke(new LyingkitZone("share", "5.23.27", null, "1"), "share_utilService_isQQInstall", context);
        if (result instanceof Boolean) {
            return ((Boolean) result).booleanValue();
        }
        return false;
    }

    public static boolean isSinaWeiboInstalled(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "941f1e9fbb19c4fdc3cd53d432f0345d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "941f1e9fbb19c4fdc3cd53d432f0345d")).booleanValue();
        }
        // The key differs from the other checks only in its app suffix; a reply of Boolean.FALSE
        // and a non-Boolean reply both return false, so callers cannot tell them apart.
        Object result = LyingkitInvoker.invoke(new LyingkitZone("share", "5.23.27", null, "1"), "share_utilService_isSinaWeiboInstall", context);
        if (result instanceof Boolean) {
            return ((Boolean) result).booleanValue();
        }
        return false;
    }
}
