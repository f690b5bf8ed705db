/*
 * Tracks one target SSID at a time and reports the outcome of its connect to listeners through
 * status changes. connect records the target, reports 1, hands the request to WifiOperator and
 * arms a timeout on the main-looper handler. The network state receiver or the timeout then moves
 * the status to 2 or 0, and status and lastSsid are shared by all three. init must run first:
 * without it the manager-backed calls give false, null, -1 or an unknown state, and no broadcasts
 * arrive.
 */
package com.meituan.qcs.driver.module.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Wi-Fi side behind WifiHelper: reads the system state from WifiManager, hands the connect
 * request to WifiOperator and tells its listeners how a connect goes. Status values as
 * MeishiWifiConnector reads them: 0 failed or disconnected, 1 connecting, 2 connected.
 */
public class WifiConnector {

    /**
     * Passed unchanged to WifiOperator's connect.
     */
    public enum WifiCipherType {
        WIFICIPHER_NOPASS, WIFICIPHER_WEP, WIFICIPHER_WPA
    }

    /**
     * These are the values listeners receive as the new status; status starts at 0.
     */
    static final int STATUS_FAILED = 0;
    static final int STATUS_CONNECTING = 1;
    static final int STATUS_CONNECTED = 2;

    private static final int DEFAULT_TIMEOUT_MS = 5000;

    /**
     * Copy-on-write, so notifyStatus can keep iterating when a listener is added during a
     * callback.
     */
    private final List<ConnectStatusListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The handler uses the main looper, so the timeout runs on the main thread, where the receiver
     * registered in init also gets its broadcasts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    private String lastSsid;
    private int status = STATUS_FAILED;

    /**
     * Reports failure only while the status is still 1, so a connect that already reached 2 or 0
     * is left alone. It reports result code 102 with network id -1.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (status == STATUS_CONNECTING) {
                notifyStatus(lastSsid, STATUS_FAILED, -1, new ConnectResult(102, "wifi connect timeout."));
            }
        }
    };

    /**
     * Network state broadcasts turn a pending connect into 2 once the target is joined, and a
     * joined target into 0 when it drops.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Broadcasts that arrive before any connect call (lastSsid null) are ignored.
            if (info == null || lastSsid == null) {
                return;
            }
            // A connected broadcast may be for another network, so the joined SSID is compared
            // with the target.
            if (info.isConnected() && isConnectedTo(lastSsid)) {
                // Repeated connected broadcasts don't notify again once the status is 2.
                if (status != STATUS_CONNECTED) {
                    handler.removeCallbacks(timeout);
                    notifyStatus(lastSsid, STATUS_CONNECTED, getNetworkId(lastSsid), null);
                }
            } else if (!info.isConnected() && status == STATUS_CONNECTED) {
                // Only a drop after a confirmed join reports 0 here; a drop while the status is
                // still 1 is left to the timeout.
                notifyStatus(lastSsid, STATUS_FAILED, getNetworkId(lastSsid), null);
            }
        }
    };

    public void init(Context context) {
        // Falls back to the given context when it has no application context; the managers and the
        // receiver then belong to that context.
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiOperator.startScan2().initialize(appContext);
        appContext.registerReceiver(networkReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    public boolean isWifiEnabled() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public boolean isWifiOpen() {
        // Goes through getWifiState, which gives WIFI_STATE_UNKNOWN, and so false, when there is
        // no manager.
        return getWifiState() == WifiManager.WIFI_STATE_ENABLED;
    }

    public boolean isNetworkConnected() {
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // True when the active network is Wi-Fi and connected, whatever its SSID.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public void connect(String ssid, String password, WifiCipherType cipherType) {
        connect(ssid, password, cipherType, DEFAULT_TIMEOUT_MS);
    }

    /**
     * @param timeoutMs how long the target may take to join before the connect counts as failed;
     *                  not above 0 means {@value #DEFAULT_TIMEOUT_MS}ms
     */
    public void connect(String ssid, String password, WifiCipherType cipherType, int timeoutMs) {
        lastSsid = ssid;
        // Cancels the previous connect's timeout so that it can't fail this connect.
        handler.removeCallbacks(timeout);
        // When the device is already on the target, this reports 2 with the saved network id and
        // arms no timeout.
        if (isConnectedTo(ssid)) {
            notifyStatus(ssid, STATUS_CONNECTED, getNetworkId(ssid), null);
            return;
        }
        notifyStatus(ssid, STATUS_CONNECTING, -1, null);
        // A refusal from WifiOperator reports 0 with code 105, right after the 1.
        if (!WifiOperator.startScan2().connect(ssid, password, cipherType)) {
            notifyStatus(ssid, STATUS_FAILED, -1, new ConnectResult(105, "wifi connect fail."));
            return;
        }
        // Example: a timeoutMs of 0 or -3 waits 5000ms; 8000 waits 8000ms.
        handler.postDelayed(timeout, timeoutMs <= 0 ? DEFAULT_TIMEOUT_MS : timeoutMs);
    }

    public void setNetworkPriority(String ssid, int priority) {
        // An SSID that isn't saved makes this a no-op.
        WifiConfiguration config = findConfiguration(ssid);
        if (config != null) {
            config.priority = priority;
            wifiManager.updateNetwork(config);
        }
    }

    public boolean isConnectedTo(String ssid) {
        // Compares with the unquoted SSID, so callers pass the bare name.
        return ssid != null && TextUtils.equals(ssid, getConnectedSsid());
    }

    /**
     * @return the saved network's id, -1 when the SSID is not saved
     */
    public int getNetworkId(String ssid) {
        WifiConfiguration config = findConfiguration(ssid);
        return config == null ? -1 : config.networkId;
    }

    public void addConnectStatusListener(ConnectStatusListener listener) {
        // Null listeners and duplicates by equals are skipped.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * @return the joined network's SSID without quotes, null when none is joined
     */
    public String getConnectedSsid() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // A network id of -1 means no network is joined, so null is returned even when a WifiInfo
        // exists.
        if (info == null || info.getNetworkId() == -1) {
            return null;
        }
        return unquote(info.getSSID());
    }

    public void removeNetwork(String ssid) {
        int networkId = getNetworkId(ssid);
        if (networkId != -1) {
            wifiManager.removeNetwork(networkId);
            // saveConfiguration writes the removal to the stored configuration.
            wifiManager.saveConfiguration();
        }
    }

    public int getWifiState() {
        return wifiManager == null ? WifiManager.WIFI_STATE_UNKNOWN : wifiManager.getWifiState();
    }

    /**
     * @return the SSID of the last connect call, null before any
     */
    public String getLastSsid() {
        return lastSsid;
    }

    private void notifyStatus(String ssid, int newStatus, int networkId, ConnectResult result) {
        // The status is set before the listeners run, so the timeout and the receiver judge by the
        // newest status even if a listener throws partway through.
        status = newStatus;
        for (ConnectStatusListener listener : listeners) {
            listener.onConnectStatusChanged(ssid, newStatus, networkId, result);
        }
    }

    private WifiConfiguration findConfiguration(String ssid) {
        // A missing manager, a null SSID or a null list from the system all lead to null below.
        List<WifiConfiguration> configs = wifiManager == null || ssid == null ? null : wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return null;
        }
        for (WifiConfiguration config : configs) {
            // The first saved entry whose unquoted SSID matches is returned.
            if (config != null && ssid.equals(unquote(config.SSID))) {
                return config;
            }
        }
        return null;
    }

    private static String unquote(String ssid) {
        // Strips one pair of surrounding quotes. Example: "\"Home\"" becomes Home, while a single
        // quote character stays as it is because the length must exceed 1.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
