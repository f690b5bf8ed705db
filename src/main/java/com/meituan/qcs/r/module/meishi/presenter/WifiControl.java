/*
 * Contract for driving Wi-Fi: listener registration, scan, disconnect and release, plus connection
 * and SSID queries.
 */
package com.meituan.qcs.r.module.meishi.presenter;

import android.support.annotation.Nullable;

public interface WifiControl {

    void disconnect();

    void scan();

    void release();

    boolean isConnected();

    @Nullable
    String getSsid();

    void register();
    void unregister();
}
