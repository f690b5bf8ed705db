/*
 * Static helpers: one labels the current network connection, and the other turns a millisecond
 * time into a date string for day comparisons.
 */
package com.meituan.qcs.r.android.metrics.trafificstrategy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TrafficUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the fallback string for a null context or when there is no active network or it is
     * unavailable; type 0, ConnectivityManager.TYPE_MOBILE, gives "mobile", and every other type
     * gives "wifi".
     */
    public static String getNetworkType(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "143ef1c19bfaf6bd89fcd16cf4109370", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "143ef1c19bfaf6bd89fcd16cf4109370");
        } else if (context != null) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                return activeNetworkInfo.getType() == 0 ? "mobile" : "wifi";
            }
        }
        return "one";
    }

    /**
     * Formats in the device's default locale and time zone, so the day boundary follows the device
     * setting. The full pattern produces 19 characters, and the first 10 are returned; a result of
     * 10 or fewer characters gives a single space instead.
     */
    public static String formatDate(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = false;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e53d0ebb32447ae40e351fa2c246bb48", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e53d0ebb32447ae40e351fa2c246bb48");
        }
        // only the date part "yyyy-MM-dd" is kept
        String format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date(j));
        if (format != null && format.length() > 10) {
            z = true;
        }
        return z ? format.substring(0, 10) : " ";
    }
}
