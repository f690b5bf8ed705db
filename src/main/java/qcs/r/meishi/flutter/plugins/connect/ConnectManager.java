/*
 * Bridges Flutter's connect channel to WifiHelper through a lazily created singleton. The first
 * getInstance call runs the constructor, which takes the plugin's context as the Application,
 * initialises WifiHelper with it, and registers one status listener. Each call from Flutter then
 * becomes a direct WifiHelper call, except getIp, which reads the system WifiManager. Status
 * changes travel the other way: the listener builds a map and invokes "onConnectStatusChanged" on
 * the plugin's connect channel. MeishiFlutterPlugin must already hold its context before the first
 * getInstance call, or the constructor fails.
 */
package qcs.r.meishi.flutter.plugins.connect;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.support.annotation.Nullable;

import com.meituan.qcs.driver.module.wifi.ConnectResult;
import com.meituan.qcs.driver.module.wifi.ConnectStatusListener;
import com.meituan.qcs.driver.module.wifi.WifiHelper;

import java.util.HashMap;
import java.util.Map;

import qcs.r.meishi.flutter.plugins.MeishiFlutterPlugin;
import qcs.r.meishi.flutter.plugins.MethodChannelWrapper;

/**
 * wifi连接相关管理类
 */

public class ConnectManager implements ConnectApi{

    /**
     * Set once in the constructor and used only by getIp to look up the Wi-Fi system service.
     */
    private Application application;

    private static final String TAG = "Meishi-Android-ConnectManager";

    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * half-built instance.
     */
    private static volatile ConnectManager INSTANCE;

    /**
     * Returns the interface type, so callers see only ConnectApi; the lock is taken only while
     * INSTANCE is still null.
     */
    public static ConnectApi getInstance() {
        if (INSTANCE == null) {
            synchronized (ConnectManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConnectManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The cast throws ClassCastException if the plugin context is not the Application. Because the
     * class is a singleton, the WifiHelper setup and the listener registration run once, so each
     * status change is reported to Flutter once.
     */
    private ConnectManager() {
        //初始化context
        application = (Application)MeishiFlutterPlugin.getInstance().getContext();

        //WifiHelper初始化
        WifiHelper.getInstance().init10(application);

        //监听wifi连接状态变化
        WifiHelper.getInstance().addConnectStatusListener(new ConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String wifiName, int status, int lastStatus, ConnectResult connectResult) {
                notifyConnectStatusChanged(wifiName, status, lastStatus, connectResult);
            }
        });
    }

    /**
     * 连接wifi
     */
    @Override
    public void connect(String wifiName, String password, int timeout) {
        WifiHelper.getInstance().connectWithCipher(wifiName, password, timeout);
    }

    /**
     * 跳转到系统的wifi设置页
     */
    @Override
    public void connectGoSettingWifi() {
        WifiHelper.getInstance().openWifi();
    }

    /**
     * 断开传入的wifi
     */
    @Override
    public void disconnect(String wifiName, int timeout) {
        WifiHelper.getInstance().setNetworkPriority(wifiName, timeout);
    }

    /**
     * 获取当前wifi网络id
     */
    @Override
    public int getConnectStatus(String wifiName) {
        return WifiHelper.getInstance().getNetworkId(wifiName);
    }

    /**
     * 获取当前wifi的ip地址
     */
    @Override
    public String getIp(String wifiName) {
        WifiManager wifiManager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    /**
     * 获取wifi连接信息是否连接
     */
    @Override
    public boolean hasConnect(String wifiName) {
        return WifiHelper.getInstance().isConnectedTo(wifiName);
    }

    /**
     * 查询连接信息
     */
    @Override
    public String getConnectInfo() {
        return WifiHelper.getInstance().getLastSsid();
    }

    @Override
    public void checkActiveNetwork(String getwayName) {
        WifiHelper.getInstance().removeNetwork(getwayName);
    }

    /**
     * 连接传入的wifi
     */
    @Override
    public void addWifiConfiguration(String wifiName, String password) {
        WifiHelper.getInstance().connect(wifiName, password);
    }

    /**
     * 获取当前wifi连接状态
     */
    @Override
    public int getLastStatus() {
        return WifiHelper.getInstance().getWifiState();
    }

    /**
     * WIFI连接状态改变，上报回调
     *
     */
    private void notifyConnectStatusChanged(String wifiName, int status, int lastStatus, @Nullable ConnectResult connectResult) {
        MethodChannelWrapper channel = MeishiFlutterPlugin.getInstance().getConnectChannel();
        // With no connect channel attached yet, the event is dropped and not queued.
        if (channel == null) {
            return;
        }

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("wifiName", wifiName);
        dataMap.put("status", status);
        dataMap.put("lastStatus", lastStatus);
        // code, message and extra are present only when WifiHelper supplies a result, so the Dart
        // side must handle maps that lack these keys.
        if (connectResult != null) {
            dataMap.put("code", connectResult.code);
            dataMap.put("message", connectResult.message);
            dataMap.put("extra", connectResult.extra);
        }
        channel.invokeOnChannel("onConnectStatusChanged", dataMap, null);

    }
}
