package com.meituan.qcs.android.perf.nettraffic.bean;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型, stored in the database and preferences by its int value.
 */
public enum NetworkType {
    unknown(-1),
    noNetWork(0),
    wifi(1),
    mobile(2);

    private final int value;

    NetworkType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A value that no type holds gives unknown.
     */
    public static NetworkType fromValue(int value) {
        for (NetworkType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return unknown;
    }

    /**
     * 当前连接的网络类型: no active connected network gives noNetWork, a type other than wifi or
     * mobile gives unknown.
     */
    public static NetworkType getConnType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return noNetWork;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return wifi;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return mobile;
            }
            return unknown;
        } catch (Exception ex) {
            return unknown;
        }
    }
}
