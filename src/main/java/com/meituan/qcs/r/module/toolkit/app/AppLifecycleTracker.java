package com.meituan.qcs.r.module.toolkit.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.meituan.android.memoryleakmonitor.ActivityLifecycleAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registered as the application's activity life-cycle callbacks: from the first screen created
 * on, it watches the connection and tells its listeners each change (connected or not).
 */
public final class AppLifecycleTracker extends ActivityLifecycleAdapter {
    private static final AppLifecycleTracker INSTANCE = new AppLifecycleTracker();

    private final List<NetworkConnListener> listeners = new CopyOnWriteArrayList<>();
    private Boolean connected;
    private boolean watching;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            setConnected(info != null && info.isConnected());
        }
    };

    private AppLifecycleTracker() {
    }

    public static AppLifecycleTracker getInstance() {
        return INSTANCE;
    }

    public void addListener(NetworkConnListener listener) {
        listeners.add(listener);
    }

    public void removeListener(NetworkConnListener listener) {
        listeners.remove(listener);
    }

    /** Only a change is told: the same state twice in a row reaches the listeners once. */
    void setConnected(boolean now) {
        if (connected != null && connected == now) {
            return;
        }
        connected = now;
        for (NetworkConnListener listener : listeners) {
            if (now) {
                listener.onConnected();
            } else {
                listener.onDisconnected();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (!watching) {
            watching = true;
            activity.getApplicationContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
}
