/*
 * Tracks the device's network type as a map under key "type" and sends it under
 * "networkReachabilityChange". The constructor records and sends the current type at once, then
 * registers a listener with NetStateManager. Both of the listener's callbacks, type change and
 * disconnect, go through notifyNetChanged to putNetType. putNetType works the type out again and
 * sends this same object. The NetType passed to the listener is only logged, so the value sent
 * always comes from getNetTypeName at the moment of sending.
 */
package com.meituan.qcs.driver.plugins.data.impl;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.android.module.net.state.NetStateListener;
import com.meituan.qcs.r.android.module.net.state.NetStateManager;
import com.meituan.qcs.r.android.module.net.state.NetType;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.plugins.data.DataTransportManager;
import com.meituan.qcs.r.plugins.data.PluginData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class NetworkEnvData extends PluginData {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, Object> data;
    private final static String TAG = "flutter-QcsrNetWorkEnvData";

    public NetworkEnvData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a81cb3b964a92975f5e167da0377cc80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a81cb3b964a92975f5e167da0377cc80");
            return;
        }
        // Must come before putNetType, which writes into this map.
        data = new HashMap<>();
        // The first send happens before the listener is registered, so a value goes out even if no
        // network event ever fires.
        putNetType();
        registerNetListener();
    }

    private void registerNetListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf13023acc341025ca40316b32ed1fdc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf13023acc341025ca40316b32ed1fdc");
            return;
        }
        NetStateListener netStateMonitor = new NetStateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNetTypeChanged(NetType netType) {
                if (PatchProxy.isSupport(new Object[]{netType}, this, changeQuickRedirect, false, "4344823d1a3a97663685ad4a5232bbc6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{netType}, this, changeQuickRedirect, false, "4344823d1a3a97663685ad4a5232bbc6");
                    return;
                }
                // The incoming netType is only logged here; putNetType reads the type afresh from
                // NetStateManager.
                Logger.trace(TAG, "onNetWorkAvailable,type:" + netType.name());
                NetworkEnvData.notifyNetChanged(NetworkEnvData.this);
            }

            @Override
            public void onDisconnected() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c46a12fbb0455ec37a8bb01b521c681c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c46a12fbb0455ec37a8bb01b521c681c");
                    return;
                }
                Logger.trace(TAG, "onNetWorkUnAvailable");
                NetworkEnvData.notifyNetChanged(NetworkEnvData.this);
            }
        };
        // No removal appears in this class, so each instance built adds one more listener, and
        // each network event then sends once per instance.
        NetStateManager.getInstance().addListener(netStateMonitor);
    }

    private void putNetType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b032d7700bf8bbc4c67f748a4d17a7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b032d7700bf8bbc4c67f748a4d17a7b");
            return;
        }
        String type = getNetTypeName();
        // This always overwrites the same single key, so the map never holds more than the "type"
        // entry.
        data.put("type", type);
        DataTransportManager.getInstance().sendData(this);
    }

    private String getNetTypeName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82c842cf1626af520e322af23ab1099f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82c842cf1626af520e322af23ab1099f");
        }
        // Connectivity is checked first, so a disconnected device reports "NONE" whatever type
        // getNetType would give.
        if (!NetStateManager.isNetworkConnected(AppContext.getContext())) {
            return "NONE";
        }
        NetType netType = NetStateManager.getInstance().getNetType(AppContext.getContext());
        // Each listed NetType maps to a short label; for example MOBILE_4G gives "4G", and any
        // constant not listed falls through to "UNKNOW".
        switch (netType) {
            case WIFI:
                return "WIFI";
            case MOBILE_2G:
                return "2G";
            case MOBILE_3G:
                return "3G";
            case MOBILE_4G:
                return "4G";
            case MOBILE_5G:
                return "5G";
            default:
                return "UNKNOW";
        }
    }

    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public String getMethodName() {
        return "networkReachabilityChange";
    }

    @Override
    public Object getArguments() {
        return getData();
    }

    /**
     * This is the static entry point the listener uses; it reruns putNetType on the given
     * instance, which recomputes the type and sends it.
     */
    public static void notifyNetChanged(NetworkEnvData networkEnvData) {
        networkEnvData.putNetType();
    }
}
