/*
 * Sets up the device-operation manager and the Wi-Fi connector singletons the first time an
 * instance is built, and exposes thin calls onto MeishiWifiConnector. A static flag guards that
 * setup, so later instances reuse it and never use their own Context. A separate per-instance flag
 * is set by markConnected and read-and-cleared by consumeConnected, which also asks the connector
 * for a manual scan. Apart from markConnected, each method first asks PatchProxy for a redirected
 * implementation.
 */
package com.meituan.qcs.r.module.meishi.presenter;

import android.app.Application;
import android.content.Context;

import com.meituan.qcs.meishi.device_operation.DeviceOperationConfig;
import com.meituan.qcs.meishi.device_operation.DeviceOperationManager;
import com.meituan.qcs.r.module.meishi.base.init.EnvConfig;
import com.meituan.qcs.r.module.meishi.base.init.ServerEnvironment;
import com.meituan.qcs.r.module.meishi.wifi.ConnectConst;
import com.meituan.qcs.r.module.meishi.wifi.MeishiWifiConnector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WifiConnectPresenter {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Static, so all instances share it: once it is set, later constructors skip initialize.
     */
    private static boolean initialized;
    /**
     * One-shot marker: markConnected sets it and only consumeConnected clears it; volatile, so a
     * write made on one thread is seen by a reader on another.
     */
    protected volatile boolean connected;

    public WifiConnectPresenter(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "3e03ef0a7c93b664ab4b64f2859b08b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "3e03ef0a7c93b664ab4b64f2859b08b2");
            return;
        }
        // Only the first construction passes its Context on; the setup done in initialize then
        // serves every later instance.
        if (!initialized) {
            initialize(context);
        }
    }

    public boolean consumeConnected() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "8d288b7f2729ec7ef7fedc05d00ef7a0", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, patchRedirect, false, "8d288b7f2729ec7ef7fedc05d00ef7a0");
        }
        // The value is copied and the field then cleared, so one mark makes a single
        // consumeConnected call return true; the next call returns false until markConnected runs
        // again.
        boolean connected = this.connected;
        if (connected) {
            this.connected = false;
            // The manual scan is requested only when a pending mark was consumed.
            MeishiWifiConnector.getInstance().scanManually();
        }
        return connected;
    }

    public void markConnected() {
        this.connected = true;
    }

    public void connect() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "a6f9a433dcd8c74bc027141cd7f2ce48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "a6f9a433dcd8c74bc027141cd7f2ce48");
            return;
        }
        // Delegates to the shared connector set up in initialize.
        MeishiWifiConnector.getInstance().connect();
    }

    public void scan() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "6c7ff04e793bfa5be4fbaa845428e008", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "6c7ff04e793bfa5be4fbaa845428e008");
            return;
        }
        // Calls the connector's disconnect; no scan is started from this method.
        MeishiWifiConnector.getInstance().disconnect();
    }

    public String getSsid() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "5ee97c27816c9cbfc5a4a2d274a2f363", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, patchRedirect, false, "5ee97c27816c9cbfc5a4a2d274a2f363");
        }
        // Reads the SSID from the connector at the time of the call.
        return MeishiWifiConnector.getInstance().getWifiName();
    }

    @ConnectConst.ConnectState
    public int getConnectState() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "12757dfc77c52a1240f114173aba3d99", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, patchRedirect, false, "12757dfc77c52a1240f114173aba3d99");
        }
        return MeishiWifiConnector.getInstance().getConnectState();
    }

    private void initialize(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "70803d0aa672da7c87e1a35fa00f277f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "70803d0aa672da7c87e1a35fa00f277f");
            return;
        }
        // The flag is set before the setup work, so if a later step fails, initialization still
        // counts as done and later constructors do not retry it.
        initialized = true;
        // This EnvConfig object is captured by the anonymous config below, which keeps using it
        // even if ServerEnvironment later returns another.
        EnvConfig env = ServerEnvironment.getConfig();
        // Config handed to DeviceOperationManager; each getter is evaluated whenever the manager
        // calls it, not here.
        DeviceOperationConfig config = new DeviceOperationConfig() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public String getAppId() {
                Object[] args = new Object[0];
                if (PatchProxy.isSupport(args, this, patchRedirect, false, "481b37ec256e77327c19057a18ba42b8", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, patchRedirect, false, "481b37ec256e77327c19057a18ba42b8");
                }
                // The package name of the Context given to the first constructor.
                return context.getPackageName();
            }

            @Override
            public String getVersionName() {
                Object[] args = new Object[0];
                if (PatchProxy.isSupport(args, this, patchRedirect, false, "1105a9c7e4d6bb201d72ea526cb6b06a", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, patchRedirect, false, "1105a9c7e4d6bb201d72ea526cb6b06a");
                }
                return env.getDeviceId();
            }

            @Override
            public String getChannel() {
                Object[] args = new Object[0];
                if (PatchProxy.isSupport(args, this, patchRedirect, false, "480c935655ba3f5cfdd3b0a7732d93ab", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, patchRedirect, false, "480c935655ba3f5cfdd3b0a7732d93ab");
                }
                return env.getAppId();
            }
        };
        // The manager gets the application Context, cast to Application, instead of the caller's
        // Context.
        DeviceOperationManager.getInstance().init((Application) context.getApplicationContext(), config);
        // The connector, by contrast, gets the Context that was passed to the constructor.
        MeishiWifiConnector.getInstance().init(context);
    }
}
