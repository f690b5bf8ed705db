/*
 * Declares the Wi-Fi operations that ConnectMessageHandler calls, through
 * ConnectManager.getInstance(), for requests arriving from Flutter. Most take the network name
 * sent from Dart as wifiName. ConnectManager is the implementation shown, and it forwards every
 * operation except getIp to WifiHelper.
 */
package qcs.r.meishi.flutter.plugins.connect;

/**
 * wifi连接相关接口
 */
public interface ConnectApi {

    /**
     * 连接wifi
     */
    void connect(String wifiName, String password, int timeout);

    /**
     * 跳转到系统的wifi设置页
     */
    void connectGoSettingWifi();

    /**
     * 断开传入的wifi
     */
    void disconnect(String wifiName, int timeout);

    /**
     * 获取当前wifi网络id
     */
    int getConnectStatus(String wifiName);

    /**
     * 获取当前wifi的ip地址
     */
    String getIp(String wifiName);

    /**
     * 获取wifi连接信息是否连接
     */
    boolean hasConnect(String wifiName);

    /**
     * 连接传入的wifi
     */
    void addWifiConfiguration(String wifiName, String password);

    /**
     * 获取当前wifi连接状态
     */
    int getLastStatus();

    /**
     * 查询连接信息
     */
    String getConnectInfo();

    /**
     * Takes a network name; ConnectManager passes it straight to WifiHelper.removeNetwork.
     */
    void checkActiveNetwork(String getwayName);

}
