package com.dianping.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the maker's network state monitor (kept under its shrunk name): {@code a} tells
 * whether the device has a connected network and {@code d} describes it, read from
 * ConnectivityManager.
 */
public class k {
    private final Context context;

    public k(Context context) {
        this.context = context;
    }

    /** The active network's type and state, or "none". */
    public String d() {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "none" : info.getTypeName() + ":" + info.getState();
    }

    public boolean a(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
