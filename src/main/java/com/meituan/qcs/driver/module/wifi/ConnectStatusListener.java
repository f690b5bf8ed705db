package com.meituan.qcs.driver.module.wifi;

/**
 * Registered through WifiController.addConnectStatusListener.
 */
public interface ConnectStatusListener {

    /**
     * 网络连接状态变更回调
     * 请通过比较targetSsid来确认是否为用户感兴趣的那个WiFi.
     * @param targetSsid 目标SSID
     * @param action 变更类型
     * @param networkId 网络ID
     * @param result 连接结果
     */
    void onConnectStatusChanged(String targetSsid, int action, int networkId, ConnectResult result);
}
