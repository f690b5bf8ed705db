package com.meituan.qcs.xchannel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.meituan.qcs.xchannel.util.LogUtil;
import com.meituan.qcs.xchannel.util.NetworkUtil;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reconnects the long connection when the network comes back. WebSocketConnection marks the
 * network as lost (onNetLost) when a connect fails without one; the next connectivity change
 * that finds the device online reconnects at once instead of waiting for the back-off.
 */
public final class ReConnectivityStageManager {

    private static final AtomicBoolean netLost = new AtomicBoolean(false);
    private static ConnectionManager connectionManager;
    private static BroadcastReceiver receiver;

    private ReConnectivityStageManager() {
    }

    public static synchronized void init(Context context, ConnectionManager manager) {
        connectionManager = manager;
        if (receiver != null || context == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                onConnectivityChanged(NetworkUtil.isNetworkConnected(ctx));
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void onNetLost() {
        netLost.set(true);
    }

    static void onConnectivityChanged(boolean connected) {
        if (!connected) {
            netLost.set(true);
            return;
        }
        if (netLost.compareAndSet(true, false) && connectionManager != null) {
            LogUtil.logToNetworkLog("network back, reconnect");
            XChannelGlobal.carrier.onNetworkChangeReconnect();
            connectionManager.reconnectImmediately();
        }
    }
}
