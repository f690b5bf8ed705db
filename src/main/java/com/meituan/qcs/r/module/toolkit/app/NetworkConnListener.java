package com.meituan.qcs.r.module.toolkit.app;

/** Told by AppLifecycleTracker when the phone gets or loses its network connection. */
public interface NetworkConnListener {

    void onConnected();

    void onDisconnected();
}
