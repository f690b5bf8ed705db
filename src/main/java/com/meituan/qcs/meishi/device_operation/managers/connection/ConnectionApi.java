/*
 * Defines the contract for joining a WiFi network by name and password with the outcome delivered
 * through ConnectCallback, plus disconnecting, querying link state, registering loss listeners and
 * supplying the HeartBeat that checks liveness.
 */
package com.meituan.qcs.meishi.device_operation.managers.connection;

import com.meituan.qcs.meishi.device_operation.managers.connection.interfaces.HeartBeat;

/**
 * 负责WiFi的连接和保活
 */
public interface ConnectionApi {
    interface ConnectCallback {
        void onResult(boolean success);
    }

    interface ConnectionLostListener {
        void onConnectionLost();
    }

    void connect(String wifiName, String password, ConnectCallback callback);

    void connect(String wifiName, String password, long startTime, long wifiConnectionTime, ConnectCallback callback);

    void disconnect(String wifiName);

    void addListener(ConnectionLostListener listener);

    void removeListener(ConnectionLostListener listener);

    boolean isConnected();

    void setHeartbeatConnection(HeartBeat heartbeatConnection);
}
