package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The device's Wi-Fi as the locate SDK reads it: the network it is connected to and the access
 * points of the last scan, strongest first.
 */
public class WifiProvider {
    private static volatile WifiProvider instance;
    private final WifiManager wifiManager;

    private WifiProvider(Context context) {
        wifiManager = context == null ? null
                : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (WifiProvider.class) {
                if (instance == null) {
                    instance = new WifiProvider(context);
                }
            }
        }
        return instance;
    }

    /** The connected network, or null when not connected. */
    public WifiInfo getConnectionInfo() {
        if (wifiManager == null) {
            return null;
        }
        try {
            WifiInfo info = wifiManager.getConnectionInfo();
            return info == null || info.getNetworkId() == -1 ? null : info;
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The scanned access points, strongest first, the connected one included. */
    public List<ScanResult> getScanResultsWithConnection() {
        List<ScanResult> results = new ArrayList<>();
        if (wifiManager == null) {
            return results;
        }
        try {
            List<ScanResult> scanned = wifiManager.getScanResults();
            if (scanned != null) {
                results.addAll(scanned);
            }
        } catch (SecurityException e) {
            return results;
        }
        Collections.sort(results, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult a, ScanResult b) {
                return b.level - a.level;
            }
        });
        return results;
    }

    /** The scanned access points, strongest first, without the connected one. */
    public List<ScanResult> getScanResults() {
        List<ScanResult> results = getScanResultsWithConnection();
        WifiInfo info = getConnectionInfo();
        String connected = info == null ? null : info.getBSSID();
        if (!TextUtils.isEmpty(connected)) {
            for (int i = results.size() - 1; i >= 0; i--) {
                if (connected.equalsIgnoreCase(results.get(i).BSSID)) {
                    results.remove(i);
                }
            }
        }
        return results;
    }
}
