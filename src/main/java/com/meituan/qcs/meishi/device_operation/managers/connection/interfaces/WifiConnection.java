package com.meituan.qcs.meishi.device_operation.managers.connection.interfaces;

/**
 * 连接Wifi。这里会尝试连接Wifi。
 * package: com.meituan.qcs.meishi.device_operation.managers.connection.interfaces
 */
public interface WifiConnection {

    /**
     * 连接Wifi热点的回调
     */
    interface ConnectCallback {
        /**
         * 尝试连接Wifi
         * @param isSuccess 是否连接成功
         * @param code 返回信息代码
         * @param message 连接消息
         */
        void onResult(boolean isSuccess, int code, String message);
    }

    /**
     * 失去Wifi热点的回调监听器
     */
    interface ConnectionLostListener {
        /**
         * Called on every loss event the system reports, not just once. The code and message come
         * from that event, and the listener may be null to ignore losses.
         */
        void onWifiConnectionLost(int code, String message);
    }

    /**
     * 连接Wifi热点。
     * @param ssid 热点SSID
     * @param password 热点密码
     * @param callback 连接返回的监听器，每次调用不一定会回调。如果已经处于连接状态中，则不会回调
     */
    void connect(String ssid, String password, ConnectCallback callback);

    /**
     * 断开连接Wifi热点。
     * @param ssid 热点SSID
     */
    void disconnect(String ssid);

    /**
     * 此接口用于提前获取连接状态。
     * @return 连接状态
     */
    boolean isConnected();

    /**
     * 这里设置了一个监听器，当系统回调Wifi被断开连接时，会回调给监听器。
     * @param listener 断开连接监听器
     */
    void setConnectionLostListener(ConnectionLostListener listener);

}
