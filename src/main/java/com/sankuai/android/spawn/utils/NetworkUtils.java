/*
 * Reports two facts from the system ConnectivityManager: whether the active network is Wi-Fi, and
 * the extra info string of the mobile network. Each method first offers its call to PatchProxy
 * with the shared static quickRedirect, and it runs its own body only when PatchProxy.isSupport
 * returns false. Both bodies catch every exception and return a neutral value, false or "", in its
 * place.
 */
package com.sankuai.android.spawn.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkUtils {
    /**
     * Shared by both methods. While it is null, each call is expected to fall through to the
     * method's own body.
     */
    public static ChangeQuickRedirect quickRedirect;

    public static boolean isWifiConnected(Context ctx) {
        Object[] objArr = {ctx};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // When isSupport returns true, the boxed value from accessDispatch is returned and nothing
        // below runs.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f289534134a7e5c75d4baea64abc4bd9", 5188146770730811392L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f289534134a7e5c75d4baea64abc4bd9")).booleanValue();
        }
        if (ctx == null) {
            return false;
        }
        try {
            // "connectivity" is the system service name behind Context.CONNECTIVITY_SERVICE.
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService("connectivity");
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Type 1 is ConnectivityManager.TYPE_WIFI; no active network, a null context or any
            // exception gives false.
            if (info == null || info.getType() != 1) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getNetworkExtraInfo(Context ctx) {
        Object[] objArr = {ctx};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e4e023f76b63f11922a0a0f1bbdcc0d7", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e4e023f76b63f11922a0a0f1bbdcc0d7");
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService("connectivity");
            // Type 0 is ConnectivityManager.TYPE_MOBILE; a null context or missing mobile network
            // throws inside the try and also gives "".
            NetworkInfo info = cm.getNetworkInfo(0);
            String extra = info.getExtraInfo();
            // A null extra string becomes "", so callers get a non-null result on every path.
            return extra == null ? "" : extra;
        } catch (Exception e) {
            return "";
        }
    }
}
