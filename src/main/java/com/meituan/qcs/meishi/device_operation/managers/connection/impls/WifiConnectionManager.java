/*
 * Connects to Wi-Fi hotspots through the WifiHelper singleton and turns its status events into a
 * one-shot connect callback and a lost-connection listener. The constructor initialises the helper
 * and registers onWifiEvent, which sets the connected flag for events with status 0 or 2 and
 * routes each one by its event code. connect stores the callback and asks the helper to connect,
 * and only one attempt may be pending at a time. disconnect clears the flag locally and passes the
 * SSID and a timeout to the helper's setNetworkPriority.
 */
package com.meituan.qcs.meishi.device_operation.managers.connection.impls;

import android.app.Application;

import com.meituan.qcs.meishi.device_operation.managers.connection.interfaces.WifiConnection;
import com.meituan.qcs.driver.module.wifi.ConnectResult;
import com.meituan.qcs.driver.module.wifi.ConnectStatusListener;
import com.meituan.qcs.driver.module.wifi.WifiHelper;

/**
 * package: com.meituan.qcs.meishi.device_operation.managers.connection.impls
 */
public class WifiConnectionManager implements WifiConnection {

    /**
     * Passed to connectWithCipher as the timeout for each attempt.
     */
    private static final int CONNECT_TIMEOUT_MS = 10_000;
    private static final int LOST_TIMEOUT_MS = 10_000;

    private boolean wifiConnected;
    private ConnectionLostListener connectionLostListener;
    /**
     * Pending one-shot callback. While it is set, further connect calls are dropped, until an
     * event with code 1 answers and clears it.
     */
    private ConnectCallback connectCallback;
    private ConnectStatusListener wifiEventListener;

    public WifiConnectionManager(Application application) {
        this.wifiConnected = false;
        this.connectionLostListener = null;
        this.connectCallback = null;
        // Bound to this instance; events begin arriving once it is registered below.
        this.wifiEventListener = this::onWifiEvent;

        WifiHelper.getInstance().init10(application);
        WifiHelper.getInstance().addConnectStatusListener(wifiEventListener);
    }

    /**
     * Events whose status is neither 0 nor 2 change neither the flag nor any callback.
     */
    private void onWifiEvent(String ssid, int status, int eventCode, ConnectResult connectResult) {
        // status: 0 未连接, 2 已连接; eventCode: 1 连接结果, 2 连接丢失
        if (status == 0) {
            wifiConnected = false;
            // With status 0, event codes other than 1 and 2 only clear the flag.
            switch (eventCode) {
                case 1:
                    if (connectCallback != null) {
                        // For example, status 0 with code 1 gives onResult(false, code, message),
                        // and clearing the callback lets a later connect proceed.
                        connectCallback.onResult(false, connectResult.code, connectResult.message);
                        connectCallback = null;
                    }
                    return;
                case 2:
                    if (connectionLostListener != null) {
                        // The lost listener stays registered, so it is called on every loss.
                        connectionLostListener.onWifiConnectionLost(connectResult.code, connectResult.message);
                    }
                    return;
            }
        } else if (status == 2) {
            wifiConnected = true;
            // With status 2, only code 1 is reported; other codes just set the flag.
            if (eventCode == 1) {
                if (connectCallback != null) {
                    connectCallback.onResult(true, connectResult.code, connectResult.message);
                    connectCallback = null;
                }
            }
        }
    }

    @Override
    public void connect(String ssid, String password, ConnectCallback callback) {
        // A connect made while another attempt is pending is dropped without calling its callback,
        // even when the SSID differs.
        if (this.connectCallback != null) {
            return;
        }
        this.connectCallback = callback;
        WifiHelper.getInstance().connectWithCipher(ssid, password, CONNECT_TIMEOUT_MS);
    }

    @Override
    public void disconnect(String ssid) {
        // Cleared at once, without waiting for a helper event, so isConnected turns false
        // immediately.
        wifiConnected = false;
        WifiHelper.getInstance().setNetworkPriority(ssid, LOST_TIMEOUT_MS);
    }

    @Override
    public boolean isConnected() {
        return wifiConnected;
    }

    @Override
    public void setConnectionLostListener(ConnectionLostListener listener) {
        this.connectionLostListener = listener;
    }
}
