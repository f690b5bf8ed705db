/*
 * Gathers device identifiers and build properties into a string map for IEnvironment callers.
 * getDefaultEnvironment calls one private getter per identifier; each getter reads a single system
 * source, catches exceptions and falls back to an empty string, so a failed lookup leaves an entry
 * with an empty value. Serial number, brand and model are read from Build and added only when
 * non-empty. Every method first checks PatchProxy, and when a redirect is reported, the dispatched
 * result replaces the body.
 */
package com.meituan.android.common.unionid;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Default environment: a map of device identifiers and build properties.
 */
public class DefaultEnvironment implements IEnvironment{

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;

    /**
     * Holds the simple class name, assigned in the constructor.
     */
    private String TAG_LOG;

    public DefaultEnvironment(Context context) {
        // When the constructor is dispatched through PatchProxy, mContext and TAG_LOG are not
        // assigned here.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2eed77c27b3c1d49d352f240a418d13c", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2eed77c27b3c1d49d352f240a418d13c", new Class[]{Context.class}, Void.TYPE);
        } else {
            this.TAG_LOG = DefaultEnvironment.class.getSimpleName();
            this.mContext = context;
        }
    }

    private String getAndroidId() {
        String string;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e21ebf80f656259ccbdf014f996e8a8", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e21ebf80f656259ccbdf014f996e8a8", new Class[0], String.class);
        }

        try {
            // Reads the secure setting "android_id" through the content resolver; a null result or
            // an exception yields "".
            string = Settings.Secure.getString(this.mContext.getContentResolver(), "android_id");
            if (string != null) {
                return string;
            }
        } catch (Exception e) {
            // fall back to empty value
        }
        return "";
    }

    private String getBlueToothMac() {
        String str;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "012fff18cc48591244aec0effaee6772", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "012fff18cc48591244aec0effaee6772", new Class[0], String.class);
        }
        try {
            // A device without Bluetooth has no default adapter, which yields "".
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                return "";
            }
            str = adapter.getAddress();
            if (str != null) {
                return str;
            }
        } catch (Exception e) {
            // fall back to empty value
        }
        return "";
    }

    private String getIMEI() {
        String deviceId;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "704437efdb864ac9dafc4f041f3bdf06", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "704437efdb864ac9dafc4f041f3bdf06", new Class[0], String.class);
        }

        try {
            TelephonyManager tm = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            // getDeviceId can throw a SecurityException without phone-state permission; the catch
            // turns that into "".
            deviceId = tm.getDeviceId();
            if (deviceId != null) {
                return deviceId;
            }
        } catch (Exception e) {
            // fall back to empty value
        }

        return "";
    }

    private String getPseudoUniqueId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c061cba2699fb0f148957e978dc435d0", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c061cba2699fb0f148957e978dc435d0", new Class[0], String.class);
        }
        String id = "";
        try {
            // Concatenation starts with a String, so each term is appended as a digit rather than
            // summed: "35" plus the last digit of 13 Build field lengths gives 15 characters;
            // BRAND "google" contributes 6 and MODEL "Pixel 5" contributes 7. A null field throws
            // and leaves "".
            id = "35" +
                    Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                    Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                    Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                    Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                    Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                    Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                    Build.USER.length() % 10;
        } catch (Exception e) {
            // fall back to empty value
        }
        return id;
    }

    private String getWlanMac() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f08adef8b02adffe6baa98cde325e478", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f08adef8b02adffe6baa98cde325e478", new Class[0], String.class);
        }

        try {
            WifiManager wm = (WifiManager) this.mContext.getSystemService(Context.WIFI_SERVICE);
            // A missing WifiManager or missing connection info yields "" before getMacAddress is
            // reached.
            if (wm == null || wm.getConnectionInfo() == null) {
                return "";
            }
            String macAddress = wm.getConnectionInfo().getMacAddress();
            if (macAddress != null) {
                return macAddress;
            }
        } catch (Exception e) {
            // fall back to empty value
        }
        return "";
    }

    @Override
    public Map<String, String> getDefaultEnvironment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "971c42fdbd6438f9d11740fc7b673c2b", 4611686018427387904L, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "971c42fdbd6438f9d11740fc7b673c2b", new Class[0], Map.class);
        }

        // A new map is built on each call, so callers may change it without affecting later
        // results.
        Map<String, String> env = new HashMap<String, String>();
        env.put("android_id", this.getAndroidId());
        // Serial, brand and model keys are left out when empty or null, whereas the identifier
        // keys are always present, possibly with "".
        if (!TextUtils.isEmpty(Build.SERIAL)) {
            env.put("serial_number", Build.SERIAL);
        }

        if (!TextUtils.isEmpty(Build.BRAND)) {
            env.put("brand", Build.BRAND);
        }
        if (!TextUtils.isEmpty(Build.MODEL)) {
            env.put("model", Build.MODEL);
        }
        env.put("imei", this.getIMEI());
        env.put("wlan_mac", this.getWlanMac());
        env.put("bluetooth_mac", this.getBlueToothMac());
        env.put("pseudo_uniqueid", this.getPseudoUniqueId());
        // Fixed platform marker included in every returned map.
        env.put("type", "Android");
        return env;
    }
}
