/*
 * Reports whether the device has an active network that is available, by asking the system
 * connectivity service for its active network info.
 */
package com.meituan.phoenix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // No connectivity service, no active network, or an exception while querying all yield
        // null, so each counts as unavailable.
        return !(networkInfo == null || !networkInfo.isAvailable());
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return null;
            } else {
                return connectivityManager.getActiveNetworkInfo();
            }
        } catch (Exception ex) {
            return null;
        }
    }
}
