/*
 * Holds MRN's monitor token in one shared instance and turns the device's active network into a
 * short label for reports.
 */
package com.meituan.android.mrn.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.android.mrn.common.ContextHolder;

/**
 * MRN's run-time settings given by the host: the monitor token, and the network type read from the
 * device.
 */
public class MRNConfig {

    private static final MRNConfig INSTANCE = new MRNConfig();

    private volatile String token = "";

    public static MRNConfig getInstance() {
        return INSTANCE;
    }

    public void setToken(String value) {
        // A null token is stored as "", so getToken never returns null.
        token = value == null ? "" : value;
    }

    public String getToken() {
        return token;
    }

    public String getNetworkType() {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return "unknown";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, or no connected network, gives "none". Any connected type other
        // than Wi-Fi, such as Ethernet, is reported as "mobile".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
