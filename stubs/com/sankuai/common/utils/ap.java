package com.sankuai.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the maker's network utils (shrunk name ap): d(context) tells whether the active
 * network is a connected Wi-Fi one, which lets images load in no-picture mode.
 */
public final class ap {
    private ap() {
    }

    @SuppressWarnings("deprecation")
    public static boolean d(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
