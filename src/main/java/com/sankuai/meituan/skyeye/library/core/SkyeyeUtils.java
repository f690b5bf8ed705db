/*
 * Supplies two static string helpers: the app's version name, read from PackageManager once and
 * cached in a static field, and a throwable's stack trace rendered as text. Each method first asks
 * PatchProxy whether a replacement is dispatched and, if so, returns that result instead of
 * running its own body. Null input or a caught exception yields an empty string.
 */
package com.sankuai.meituan.skyeye.library.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SkyeyeUtils {
    // Set by the hot-patch framework to redirect the methods below.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cache for getVersionName. A null or empty value counts as not fetched, so an empty lookup
     * result is retried on every call.
     */
    private static String versionName;

    public static String getVersionName(Context context) {
        Object[] args = {context};
        // When PatchProxy reports a dispatch for this method, its returned value replaces
        // everything below.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "143b317a93ecdce4488f9139e5a41d92", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "143b317a93ecdce4488f9139e5a41d92");
        }
        if (TextUtils.isEmpty(versionName)) {
            versionName = fetchVersionName(context);
        }
        return versionName;
    }

    private static String fetchVersionName(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "c6d9ae720a4adc008ee847591e3fd3a2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "c6d9ae720a4adc008ee847591e3fd3a2");
        }
        if (context == null) {
            return "";
        }
        String versionName = "";
        try {
            // Any Throwable, such as NameNotFoundException, leaves the result as "".
            // PackageInfo.versionName itself may be null, which getVersionName treats as uncached.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
        } catch (Throwable ignored) {
        }
        return versionName;
    }

    public static String getStackTraceString(Throwable throwable) {
        Object[] args = {throwable};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "a71c02f6fbb4389672f5f9e9c8b2921a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "a71c02f6fbb4389672f5f9e9c8b2921a");
        }
        if (throwable == null) {
            return "";
        }
        StringWriter sw = null;
        PrintWriter pw = null;
        String pws = "";
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            // printStackTrace writes the trace, including any causes, through pw into sw. If it
            // throws, pws stays "".
            throwable.printStackTrace(pw);
            pws = sw.toString();
        } catch (Throwable t) {
            // swallow
        } finally {
            // Close failures are ignored so that the text already collected is still returned.
            if (pw != null) {
                try {
                    pw.close();
                } catch (Exception ignored) {
                }
            }
            if (sw != null) {
                try {
                    sw.close();
                } catch (Exception ignored) {
                }
            }
        }
        return pws;
    }
}
