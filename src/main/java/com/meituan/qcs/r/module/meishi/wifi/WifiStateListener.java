package com.meituan.qcs.r.module.meishi.wifi;

import android.support.annotation.Nullable;

/**
 * Only onConnectStateChanged must be implemented. onNotify does nothing by default.
 */
public interface WifiStateListener {

    /**
     * Wi-Fi连接状态改变
     *
     * @param oldState 此前状态
     * @param newState 新的状态
     * @param code     状态码
     * @param msg      状态码信息
     */
    void onConnectStateChanged(@ConnectConst.ConnectState int oldState,
            @ConnectConst.ConnectState int newState,
            @ConnectConst.ConnectCode int code,
            String msg);

    /**
     * 消息通知.
     */
    default void onNotify(@Nullable String jsonStr) {
    }

}
