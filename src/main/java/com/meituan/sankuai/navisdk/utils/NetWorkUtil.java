/*
 * Answers two connectivity questions from the Android ConnectivityManager. The first is whether
 * the active network is usable, checked through the app context held by NaviInit. The second is
 * which kind of link a given context is on, reported as one of the NETWORK_ constants. Neither
 * method caches a result; each one reads the system service on every call.
 */
package com.meituan.sankuai.navisdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.meituan.sankuai.navisdk.init.NaviInit;

public class NetWorkUtil {

    /**
     * These are the return codes of getNetWorkState; NETWORK_NONE also covers connected links that
     * are neither Wi-Fi nor mobile.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 2;


    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable() {
        Context context = NaviInit.getContext();
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // From API 23 on, the network must be validated, meaning the system confirmed it
            // reaches the internet; older releases only check that the active network is
            // available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (capabilities != null){
                    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                }
            } else {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    return networkInfo.isAvailable();
                }
            }
        }
        // This is reached when there is no context, no active network, or no capabilities for that
        // network.
        return false;
    }

    @SuppressLint("MissingPermission")
    public static int getNetWorkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            } else {
                return NETWORK_NONE;
            }
        }
        return NETWORK_NONE;
    }
}
