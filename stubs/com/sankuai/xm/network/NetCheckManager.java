package com.sankuai.xm.network;

import android.net.NetworkInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM SDK's network watcher: hands a network change to each listener.
 */
public class NetCheckManager {
    private static final NetCheckManager INSTANCE = new NetCheckManager();

    private final CopyOnWriteArrayList<NetworkStateListener> listeners = new CopyOnWriteArrayList<>();

    public static NetCheckManager getInstance() {
        return INSTANCE;
    }

    public void addListener(NetworkStateListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void notifyNetworkChanged(NetworkInfo info) {
        for (NetworkStateListener l : listeners) {
            l.onNetworkChanged(info);
        }
    }

    public interface NetworkStateListener {
        void onNetworkChanged(NetworkInfo networkInfo);
    }
}
