/*
 * Gives callers one shared entry point to Wi-Fi state and control, implementing WifiController by
 * delegating to a WifiConnector. init10 must run first: it stores the Application context and
 * builds and initializes the connector. After that, most methods call checkInit and pass the call
 * straight to the connector. openWifi instead opens the system Wi-Fi settings screen with the
 * stored context. getWifiState, getLastSsid and connect reach the connector without checkInit. The
 * single instance comes from the nested InstanceHolder and is shared by every caller, including
 * WifiDisconnectTask.
 */
package com.meituan.qcs.driver.module.wifi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustBitConfig;

public class WifiHelper implements WifiController {
    private Context context;
    private WifiConnector connector;
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Private so the holder's INSTANCE is the only WifiHelper; its fields stay null until init10
     * runs.
     */
    private WifiHelper() {

    }

    public static WifiHelper getInstance() {
        // For this static method the patch check passes null as the target and true as the static
        // flag, and a dispatched result is returned in place of the holder's instance.
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "ec49753965421a584d2808be7b017de1", RobustBitConfig.DEFAULT_VALUE)) {
            return (WifiHelper) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "ec49753965421a584d2808be7b017de1");
        }
        // InstanceHolder is initialized on the first call here, so the instance is created lazily,
        // and class initialization runs that creation only once.
        return InstanceHolder.get();
    }

    private void checkInit() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ebb1e6553ae6cf88c38e95b922ff5aa4", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ebb1e6553ae6cf88c38e95b922ff5aa4");
            return;
        }
        // connector is set only in init10, so a null connector means init10 has not run yet; this
        // is reported as an IllegalArgumentException.
        if (connector == null) {
            throw new IllegalArgumentException("You must call init()  before other methods!");
        }
    }

    @Override
    public void init10(Application context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "0dbe955cdf176d112429baba05ec6221", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "0dbe955cdf176d112429baba05ec6221");
            return;
        }
        // Checked before any field is written, so a null Application leaves an earlier setup in
        // place.
        if (context == null) {
            throw new IllegalArgumentException("Application cant be null!");
        }
        // Holding the Application rather than a shorter-lived Context keeps this long-lived
        // instance from holding on to an Activity.
        this.context = context;
        // Each call builds a fresh connector, so a second init10 replaces the one that earlier
        // calls talked to.
        this.connector = new WifiConnector();
        connector.init(context);
    }

    @Override
    public boolean isWifiEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "460721fe486d8ab23c9b6813c51f9e4d", RobustBitConfig.DEFAULT_VALUE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "460721fe486d8ab23c9b6813c51f9e4d");
        }
        checkInit();
        return connector.isWifiEnabled();
    }

    @Override
    public void openWifi() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1fc083b1610734e6bc9bea84fcb35a73", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1fc083b1610734e6bc9bea84fcb35a73");
            return;
        }
        checkInit();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // The context is the application: the screen needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean isWifiOpen() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0c9dad839438890fac59cdbfeddbe36b", RobustBitConfig.DEFAULT_VALUE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0c9dad839438890fac59cdbfeddbe36b");
        }
        checkInit();
        return connector.isWifiOpen();
    }

    @Override
    public boolean isNetworkConnected() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5117cff853956c8c3ef2df0d2ee9b8c7", RobustBitConfig.DEFAULT_VALUE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5117cff853956c8c3ef2df0d2ee9b8c7");
        }
        checkInit();
        return connector.isNetworkConnected();
    }

    @Override
    public void connectWithCipher(String ssid, String password, int cipherType) {
        if (PatchProxy.isSupport(new Object[]{ssid, password, new Integer(cipherType)}, this, quickRedirect, false, "a2bcc2c9195ccb929a8905ef60c646f9", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{ssid, password, new Integer(cipherType)}, this, quickRedirect, false, "a2bcc2c9195ccb929a8905ef60c646f9");
            return;
        }
        checkInit();
        // The connector always gets WPA as the cipher kind here; the caller's cipherType is handed
        // on as a separate fourth argument.
        connector.connect(ssid, password, WifiConnector.WifiCipherType.WIFICIPHER_WPA, cipherType);
    }

    @Override
    public void setNetworkPriority(String ssid, int priority) {
        if (PatchProxy.isSupport(new Object[]{ssid, new Integer(priority)}, this, quickRedirect, false, "db628915050cbeb85e1246b575fa0c10", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{ssid, new Integer(priority)}, this, quickRedirect, false, "db628915050cbeb85e1246b575fa0c10");
            return;
        }
        checkInit();
        connector.setNetworkPriority(ssid, priority);
    }

    @Override
    public boolean isConnectedTo(String ssid) {
        if (PatchProxy.isSupport(new Object[]{ssid}, this, quickRedirect, false, "9b3b560328192dd2939acfa94dcc4d70", RobustBitConfig.DEFAULT_VALUE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ssid}, this, quickRedirect, false, "9b3b560328192dd2939acfa94dcc4d70");
        }
        checkInit();
        // WifiDisconnectTask.run uses this result to decide whether to wait for the disconnect at
        // all.
        return connector.isConnectedTo(ssid);
    }

    @Override
    public int getNetworkId(String ssid) {
        if (PatchProxy.isSupport(new Object[]{ssid}, this, quickRedirect, false, "5017c967bc59fc26160b0efa809b9775", RobustBitConfig.DEFAULT_VALUE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{ssid}, this, quickRedirect, false, "5017c967bc59fc26160b0efa809b9775");
        }
        checkInit();
        return connector.getNetworkId(ssid);
    }

    @Override
    public void addConnectStatusListener(ConnectStatusListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, quickRedirect, false, "9cb85827793498293297133e77822c6b", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, quickRedirect, false, "9cb85827793498293297133e77822c6b");
            return;
        }
        checkInit();
        connector.addConnectStatusListener(listener);
    }

    @Override
    public String getConnectedSsid() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "6dab45f2f631ab4b3fa4c13ffc197dcd", RobustBitConfig.DEFAULT_VALUE)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "6dab45f2f631ab4b3fa4c13ffc197dcd");
        }
        checkInit();
        return connector.getConnectedSsid();
    }

    @Override
    public void removeNetwork(String ssid) {
        if (PatchProxy.isSupport(new Object[]{ssid}, this, quickRedirect, false, "5b7cd92891854b329c322cbd523a35c1", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{ssid}, this, quickRedirect, false, "5b7cd92891854b329c322cbd523a35c1");
            return;
        }
        checkInit();
        connector.removeNetwork(ssid);
    }

    @Override
    public int getWifiState() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "47e346037110c26bb2986b696b18e4cd", RobustBitConfig.DEFAULT_VALUE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "47e346037110c26bb2986b696b18e4cd");
        }
        // Unlike the guarded methods, this reads connector without checkInit, so before init10 the
        // connector here is still null.
        return connector.getWifiState();
    }

    @Override
    public String getLastSsid() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "714381b870af97780b42fd3b97ab9bb7", RobustBitConfig.DEFAULT_VALUE)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "714381b870af97780b42fd3b97ab9bb7");
        }
        // Also reads connector without the checkInit guard.
        return connector.getLastSsid();
    }

    @Override
    public void connect(String ssid, String password) {
        if (PatchProxy.isSupport(new Object[]{ssid, password}, this, quickRedirect, false, "a4587fc4723d64134998cc8d17b44d21", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{ssid, password}, this, quickRedirect, false, "a4587fc4723d64134998cc8d17b44d21");
            return;
        }
        // Takes the same WPA cipher kind as connectWithCipher, but uses the three-argument connect
        // and skips checkInit.
        connector.connect(ssid, password, WifiConnector.WifiCipherType.WIFICIPHER_WPA);
    }

    private static class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialized, which the first getInstance call
         * triggers.
         */
        private static final WifiHelper INSTANCE = new WifiHelper();
        public static ChangeQuickRedirect quickRedirect;

        public InstanceHolder() {
        }

        public static WifiHelper get() {
            return INSTANCE;
        }
    }
}
