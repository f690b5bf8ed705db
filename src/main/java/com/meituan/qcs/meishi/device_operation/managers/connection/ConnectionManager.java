/*
 * Presents a WiFi link and a heartbeat running over it as a single connection. connect first joins
 * WiFi through WifiConnectionManager, and only if that succeeds does it start the heartbeat, whose
 * result is the one the caller's callback receives. Each stage is reported through
 * ConnectionReporter, with the attempt's start time used as its id. Loss signals from either side
 * go through one handler that notifies listeners. setHeartbeatConnection must be called before a
 * WiFi join succeeds, because that result is passed straight to the heartbeat.
 */
package com.meituan.qcs.meishi.device_operation.managers.connection;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.meishi.device_operation.managers.connection.impls.WifiConnectionManager;
import com.meituan.qcs.meishi.device_operation.managers.connection.interfaces.HeartBeat;
import com.meituan.qcs.meishi.device_operation.managers.connection.interfaces.WifiConnection;

import java.util.LinkedList;
import java.util.List;

public class ConnectionManager implements ConnectionApi {
    private static final String TAG = "ConnectionManager";

    private WifiConnectionManager wifiConnector;
    private WifiConnection.ConnectionLostListener wifiLostCallback;
    @Nullable private HeartBeat heartbeatConnection;
    private HeartBeat.HeartBeatLostListener heartbeatLostCallback;
    /**
     * Listeners in registration order; duplicates are kept and each copy is called.
     */
    private List<ConnectionLostListener> listeners;

    public ConnectionManager(Application application) {
        listeners = new LinkedList<>();
        // Both loss sources share notifyConnectionLost; the heartbeat callback is kept in a field
        // so any heartbeat set later receives the same one.
        wifiLostCallback = this::notifyConnectionLost;
        heartbeatLostCallback = this::notifyConnectionLost;
        wifiConnector = new WifiConnectionManager(application);
        wifiConnector.setConnectionLostListener(wifiLostCallback);
    }

    @Override
    public void connect(String wifiName, String password, ConnectCallback callback) {
        // Passing -1 for both times makes each of them the current server time and reports a new
        // connection start.
        connect(wifiName, password, -1, -1, callback);
    }

    @Override
    public void connect(String wifiName, String password, long startTime, long endTime, ConnectCallback callback) {
        long currentTime = ServerClock.currentTimeMillis();
        // negative times fall back to now; a negative end time also marks a fresh connection start
        startTime = startTime < 0 ? currentTime : startTime;
        long connectionTime = endTime < 0 ? currentTime : endTime;
        if (endTime < 0) {
            ConnectionReporter.reportConnectStart(wifiName, startTime);
        }
        // Effectively final copies for the lambda, since startTime was reassigned. Example:
        // startTime 1000, endTime -1, now 5000 gives id 1000, a WiFi timing base of 5000, and a
        // start event with id 1000.
        long start = startTime;
        long wifiStart = connectionTime;
        wifiConnector.connect(wifiName, password, (isSuccess, code, message) -> onConnectResult(callback, wifiName, start, wifiStart, isSuccess, code, message));
    }

    private void onConnectResult(ConnectCallback callback, String wifiName, long startTime, long wifiConnectionTime,
            boolean isSuccess, int code, String message) {
        if (!isSuccess) {
            callback.onResult(false);
            ConnectionReporter.reportWifiConnectFail(wifiName, startTime, code, message);
            return;
        }
        // WiFi duration is measured from wifiConnectionTime, not from the attempt start.
        ConnectionReporter.reportWifiConnectSuccess(wifiName, startTime, ServerClock.currentTimeMillis() - wifiConnectionTime);
        heartbeatConnection.startHeartBeat((isSuccess1, code1, message1) -> notifyConnectResult(callback, wifiName, startTime, wifiConnectionTime, isSuccess1, code1, message1));
    }

    private static void notifyConnectResult(ConnectCallback callback, String wifiName, long startTime, long wifiConnectionTime,
            boolean isSuccess, int code, String message) {
        // The caller hears the result before it is reported; the success duration covers both the
        // WiFi join and heartbeat startup, measured from the same base.
        callback.onResult(isSuccess);
        if (isSuccess) {
            ConnectionReporter.reportConnectSuccess(wifiName, startTime, ServerClock.currentTimeMillis() - wifiConnectionTime);
        } else {
            ConnectionReporter.reportHeartBeatFail(wifiName, startTime, code, message);
        }
    }

    @Override
    public void disconnect(String wifiName) {
        // With no heartbeat set nothing is torn down; otherwise WiFi is dropped only after the
        // heartbeat stop completes.
        if (heartbeatConnection != null) {
            heartbeatConnection.stopHeartBeat(() -> disconnectNow(wifiName));
        }
    }

    private void disconnectNow(String wifiName) {
        wifiConnector.disconnect(wifiName);
        ConnectionReporter.reportNormalDisconnect();
    }

    @Override
    public void addListener(ConnectionLostListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ConnectionLostListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isConnected() {
        if (heartbeatConnection == null) {
            return false;
        }
        // True only when both WiFi and heartbeat report connected.
        return wifiConnector.isConnected() && heartbeatConnection.isConnected();
    }

    @Override
    public void setHeartbeatConnection(@NonNull HeartBeat heartbeatConnection) {
        this.heartbeatConnection = heartbeatConnection;
        this.heartbeatConnection.setLostListener(heartbeatLostCallback);
    }

    private void notifyConnectionLost(int code, String message) {
        boolean isWifiConnected = wifiConnector.isConnected();
        // A missing heartbeat counts as disconnected.
        boolean isHeartbeatConnected = heartbeatConnection == null ? false : heartbeatConnection.isConnected();
        Logger.trace(TAG,"notifyConnectionLost: isWifiConnected = " + isWifiConnected + ", isHeartbeatConnected = " + isHeartbeatConnected);
        // Listeners fire only when exactly one side is still up. For example, WiFi up with
        // heartbeat down is reported as a heartbeat loss; both up or both down returns silently.
        if (isWifiConnected == isHeartbeatConnected) {
            return;
        }
        listeners.forEach(ConnectionManager::invokeLostListener);

        if (isWifiConnected) {
            ConnectionReporter.reportHeartBeatConnectLost(code, message);
        } else {
            ConnectionReporter.reportWifiConnectLost(code, message);
        }
    }

    private static void invokeLostListener(ConnectionLostListener listener) {
        listener.onConnectionLost();
    }
}
