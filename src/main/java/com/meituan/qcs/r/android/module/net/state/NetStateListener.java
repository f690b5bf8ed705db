package com.meituan.qcs.r.android.module.net.state;

/**
 * Both callbacks run on whatever thread calls the NetStateManager notify methods.
 */
public interface NetStateListener {
    /**
     * 网络类型变化
     * WIFI
     * 2G
     * 3G
     * 4G
     * 5G
     */
    void onNetTypeChanged(NetType newNetType);

    /**
     * Called when there is no available active network.
     */
    void onDisconnected();
}
