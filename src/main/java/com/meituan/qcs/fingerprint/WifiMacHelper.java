/*
 * Reads the Wi-Fi MAC address through WifiManager and exposes it by two entry points whose roles
 * swap at Android 10 (API 29). The static initializer picks one provider per class load. Below API
 * 29, getMac reads the address and getRestrictedMac returns an empty string. On API 29 and above,
 * getMac returns an empty string and only getRestrictedMac reads it. Both readers go through
 * readWifiMac and fetchWifiMac, which share one cached WifiManager, and any exception during the
 * read comes back as an empty string.
 */
package com.meituan.qcs.fingerprint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述：获取手机MAC
 */
public class WifiMacHelper {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Filled from the application context on the first read and reused afterwards; if the lookup
     * yields null it stays null and is retried on the next call.
     */
    private static WifiManager wifiManager;
    private static LegacyMacProvider macProvider;

    static {
        // SDK_INT is fixed for the running device, so choosing the provider once here is enough.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //10.0.0 系统才对 mac 地址获取做了隐私拦截
            macProvider = new Api29MacProvider();
        } else {
            macProvider = new LegacyMacProvider();
        }
    }

    /**
     * Has no patch check of its own; both providers call it, and it only forwards to fetchWifiMac.
     */
    @SuppressLint("MissingPermission")
    public static String readWifiMac(Context context) {
        return fetchWifiMac(context);
    }

    /**
     * 获取 mac 地址,会做隐私拦截
     */
    public static String getMac(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "f0f12e4e99d0e915a12847533b26c909", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "f0f12e4e99d0e915a12847533b26c909");
        }
        // Example: on API 28 this returns the read address, on API 30 an empty string.
        return macProvider.getMac(context);
    }

    /**
     * 同 mac 地址一样，只是获取 mac 地址的开关变化了
     */
    public static String getRestrictedMac(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "2a928dc7d2f0fbe0c9072833841f16cf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "2a928dc7d2f0fbe0c9072833841f16cf");
        }
        // The reverse of getMac: on API 30 it returns the read address, on API 28 an empty string.
        return macProvider.getRestrictedMac(context);
    }

    @SuppressLint("MissingPermission")
    private static String fetchWifiMac(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "9c9e317c91d45aa5abe0e13801737147", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "9c9e317c91d45aa5abe0e13801737147");
        }
        try {
            if (wifiManager == null) {
                // The application context is stored rather than the caller's context, so the
                // static field does not hold onto an Activity.
                wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // The value is returned unchanged; only a thrown exception, such as one from a null
            // manager, turns into the empty string below.
            return wifiInfo.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The provider used below API 29, and the base class whose two methods Api29MacProvider
     * overrides.
     */
    private static class LegacyMacProvider {
        public static ChangeQuickRedirect patchRedirect;

        public String getMac(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "99ac3df1c2387e10624471be86b515e6", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "99ac3df1c2387e10624471be86b515e6");
            }
            return readWifiMac(context);
        }

        public String getRestrictedMac(Context context) {
            return "";
        }
    }

    /**
     * 描述：10.0 以上做了 mac 隐私拦截
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private static class Api29MacProvider extends LegacyMacProvider {
        /**
         * Its own redirect field, so patches for this subclass's methods are looked up separately
         * from the inherited patchRedirect.
         */
        public static ChangeQuickRedirect patchRedirect24;

        private Api29MacProvider() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect24, false, "b08afce6a01186d380180d735fc473f9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect24, false, "b08afce6a01186d380180d735fc473f9");
            }
        }

        @Override
        public String getMac(Context context) {
            // Always empty here, so on API 29 and above the address is reachable only through
            // getRestrictedMac.
            return "";
        }

        @Override
        public String getRestrictedMac(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect24, false, "af5af9434c959f4d5141ad15b8861d12", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect24, false, "af5af9434c959f4d5141ad15b8861d12");
            }
            return readWifiMac(context);
        }
    }
}
