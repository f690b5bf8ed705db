/*
 * Reads telephony, build, settings and Wi-Fi identifiers, returning an empty string wherever a
 * value is missing or cannot be read, never null. The telephony getters share one path:
 * telephony() checks READ_PHONE_STATE and fetches the service, then read() applies a method
 * reference or lambda to it and turns a null result or a RuntimeException into an empty string.
 * The SIM operator, serial, ANDROID_ID and Wi-Fi MAC getters make their own checks inline.
 */
package com.meituan.android.common.unionid.oneid.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

/**
 * The device and SIM identifiers, read from the TelephonyManager only with READ_PHONE_STATE
 * granted: an empty string without it, or when the system refuses.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public final class AppUtil {

    // Only static members, so instances are never needed.
    private AppUtil() {
    }

    // Returns null both for a null context and for a denied permission, and getSystemService may
    // itself return null; read() turns every one of these cases into an empty string.
    private static TelephonyManager telephony(Context context) {
        if (context == null || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    // A one-method interface, so each public getter passes only the call it needs, as a method
    // reference or lambda.
    private interface Read {
        String from(TelephonyManager manager);
    }

    private static String read(Context context, Read read) {
        TelephonyManager manager = telephony(context);
        if (manager == null) {
            return "";
        }
        try {
            String value = read.from(manager);
            // A null from the system, for example when no SIM is present, is normalised to an
            // empty string.
            return value == null ? "" : value;
        } catch (RuntimeException refused) {
            return "";
        }
    }

    public static String getLine1Number(Context context) {
        return read(context, TelephonyManager::getLine1Number);
    }

    public static String getIMSI(Context context) {
        return read(context, TelephonyManager::getSubscriberId);
    }

    public static String getICCID(Context context) {
        return read(context, TelephonyManager::getSimSerialNumber);
    }

    public static String getDeviceId(Context context) {
        return read(context, TelephonyManager::getDeviceId);
    }

    public static String getDeviceId(Context context, int slotIndex) {
        // slotIndex is passed on unchecked; if the system rejects it with a RuntimeException, the
        // result is an empty string.
        return read(context, manager -> manager.getDeviceId(slotIndex));
    }

    public static String getMEID(Context context) {
        // getMeid exists only from Android O (API 26); older releases fall back to getDeviceId.
        return read(context, manager -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? manager.getMeid() : manager.getDeviceId());
    }

    public static String getMeid(Context context, int slotIndex) {
        return read(context, manager -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? manager.getMeid(slotIndex) : manager.getDeviceId(slotIndex));
    }

    public static String getIMEI1(Context context) {
        // Slot 0 is the first SIM slot; below API 26 getDeviceId is used instead.
        return read(context, manager -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? manager.getImei(0) : manager.getDeviceId());
    }

    public static String getImei(Context context, int slotIndex) {
        return read(context, manager -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? manager.getImei(slotIndex) : manager.getDeviceId(slotIndex));
    }

    /** The SIM operator code, which needs no permission. */
    public static String getSafeSimoperator(Context context) {
        // Unlike the getters above, no permission is checked here.
        if (context == null) {
            return "";
        }
        // This path has no try block, so a RuntimeException from getSimOperator would reach the
        // caller.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        return operator == null ? "" : operator;
    }

    public static String getSerial(Context context) {
        if (context == null || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            // From API 26 the serial comes from Build.getSerial, which needs the permission
            // checked above; older releases read the Build.SERIAL field.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (RuntimeException refused) {
            return "";
        }
    }

    /** The system's ANDROID_ID, or an empty string. */
    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // ANDROID_ID is read from secure settings with no permission check; a null is turned
            // into an empty string.
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (RuntimeException refused) {
            return "";
        }
    }

    /** The Wi-Fi MAC address the system reports, with ACCESS_WIFI_STATE granted; else an empty string. */
    public static String getWifiMac(Context context) {
        if (context == null || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            // The application context is used for the Wi-Fi service lookup.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Each step is null-guarded, so a missing service or connection info yields an empty
            // string.
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException refused) {
            return "";
        }
    }
}
