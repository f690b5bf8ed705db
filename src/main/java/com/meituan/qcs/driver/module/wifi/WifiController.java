package com.meituan.qcs.driver.module.wifi;

import android.app.Application;

public interface WifiController {

    void init10(Application application);

    /**
     * 添加网络连接状态监听
     *
     * @param wifiListener 状态监听
     */
    void addConnectStatusListener(ConnectStatusListener wifiListener);

    /**
     * 设置WiFi 的优先级
     *
     * @param ssid WiFi名称
     * @param priority 优先级
     */
    void setNetworkPriority(String ssid, int priority);

    /**
     * 连接指定wifi
     *
     * @param ssid WiFi名称
     * @param password 密码
     */
    void connect(String ssid, String password);

    /**
     * Same as connect, but the cipher is given as an int rather than the
     * WifiConnector.WifiCipherType that WifiConnectTask uses.
     */
    void connectWithCipher(String ssid, String password, int cipherType);

    /**
     * 系统WIFI是否可用
     */
    boolean isWifiEnabled();

    /**
     * 判断当前是否已经连接了某个WIFI
     *
     * @param ssid WIFI SSID
     * @return 如果已经连接上，返回true
     */
    boolean isConnectedTo(String ssid);

    /**
     * The interface gives no value for an SSID that is not found; see the implementation.
     */
    int getNetworkId(String ssid);

    /**
     * Returns nothing, so check isWifiOpen or getWifiState afterward to learn the outcome.
     */
    void openWifi();

    /**
     * 移除WIFI，请注意使用 {@link #connect(String, String)}来重新连接WIFI
     *
     * @param ssid WiFi名称
     */
    void removeNetwork(String ssid);

    /**
     * 系统WIFI是否已经开启
     */
    boolean isWifiOpen();

    /**
     * 当前wifi是否已经连接
     */
    boolean isNetworkConnected();

    /**
     * 返回当前已经连接的WIFI SSID
     */
    String getConnectedSsid();

    /**
     * 获取当前WIFI状态
     *
     * @return 精确WIFI状态
     * @see android.net.wifi.WifiManager#WIFI_STATE_DISABLED
     * @see android.net.wifi.WifiManager#WIFI_STATE_DISABLING
     * @see android.net.wifi.WifiManager#WIFI_STATE_ENABLED
     * @see android.net.wifi.WifiManager#WIFI_STATE_ENABLING
     * @see android.net.wifi.WifiManager#WIFI_STATE_UNKNOWN
     */
    int getWifiState();

    String getLastSsid();
}
