/*
 * Gathers device identifiers for statistics: the Android ID from secure settings, the hardware
 * serial, a uuid kept in shared preferences, and the Wi-Fi MAC read by running a shell command.
 * The Android ID and MAC are kept in static fields once a non-empty value is found, while the
 * serial and uuid are looked up on every call. The Android ID and MAC lookups swallow failures and
 * yield null or empty results instead of throwing.
 */
package com.meituan.android.common.statistics.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class DpidUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached Android ID; it is re-queried on each call while null or empty, so a failed lookup is
     * retried next time.
     */
    private static String mAndroidID;
    /**
     * Cached MAC text from execCommand, stored with newlines removed and re-read while null or
     * empty.
     */
    private static String wifiMAC;

    public DpidUtil() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64217fbb6b3892f8c8688b7b2705181f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64217fbb6b3892f8c8688b7b2705181f", new Class[0], Void.TYPE);
        }
    }

    /**
     * Runs the command and gathers all of its standard output in 5000-char chunks until read
     * returns -1, then waits for the process to exit and destroys it. Any Exception, such as the
     * command failing to start, yields null; other Throwables are rethrown after the process is
     * destroyed.
     */
    private static String execCommand(String command) {
        if (PatchProxy.isSupport(new Object[]{command}, null, changeQuickRedirect, true, "013a00979c9bf8dcf1b92401ca373953", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{command}, null, changeQuickRedirect, true, "013a00979c9bf8dcf1b92401ca373953", new Class[]{String.class}, String.class);
        }
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            InputStreamReader in = new InputStreamReader(process.getInputStream());
            BufferedReader reader = new BufferedReader(in);
            char[] buf = new char[5000];
            StringBuffer sb = new StringBuffer();
            while (true) {
                int readSize = reader.read(buf);
                if (readSize <= 0) {
                    reader.close();
                    // Waiting after the stream ends makes sure the process has exited before
                    // destroy is called on it.
                    process.waitFor();
                    String sb2 = sb.toString();
                    if (process != null) {
                        process.destroy();
                    }
                    return sb2;
                }
                sb.append(buf, 0, readSize);
            }
        } catch (Exception e) {
            if (process == null) {
                return null;
            }
            process.destroy();
            return null;
        } catch (Throwable th) {
            if (process != null) {
                process.destroy();
            }
            throw th;
        }
    }

    public static String getAndroidId(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, "b78d62b92eea72e2898d8e8b0d69f7a6", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, "b78d62b92eea72e2898d8e8b0d69f7a6", new Class[]{Context.class}, String.class);
        }
        if (TextUtils.isEmpty(mAndroidID)) {
            try {
                // An exception leaves the cached value as it was, so the method can return null or
                // an earlier empty value.
                mAndroidID = Settings.Secure.getString(ctx.getContentResolver(), "android_id");
            } catch (Exception e) {
            }
        }
        return mAndroidID;
    }

    public static String getDeviceSerialNum(Context ctx) {
        // On API 26 and up, Build.getSerial needs READ_PHONE_STATE, so null is returned when it is
        // not granted; for example, SDK_INT 28 without the permission gives null. Below 26, the
        // static Build.SERIAL field is read without any check.
        return PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, "ba6995d3cc83b377a1b5f1554d24d63f", 4611686018427387904L, new Class[]{Context.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, "ba6995d3cc83b377a1b5f1554d24d63f", new Class[]{Context.class}, String.class) : Build.VERSION.SDK_INT >= 26 ? isPermissionGranted(ctx, "android.permission.READ_PHONE_STATE") ? Build.getSerial() : null : Build.SERIAL;
    }

    public static String getUuid(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "d11a6d9489b58d3fac5fc16961399778", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "d11a6d9489b58d3fac5fc16961399778", new Class[]{Context.class}, String.class);
        }
        // Reads the application context's private preferences and returns "" when no uuid was ever
        // stored; nothing in this class writes one.
        return context.getApplicationContext().getSharedPreferences("bookinguuid", Context.MODE_PRIVATE).getString("uuid", "");
    }

    public static String getWifiMac() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "200f3e082094c9c5c62775305537f995", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "200f3e082094c9c5c62775305537f995", new Class[0], String.class);
        }
        if (TextUtils.isEmpty(wifiMAC)) {
            // Reads the address file of the wlan0 interface; if that fails, execCommand returns
            // null and the cache stays empty, so the next call retries.
            wifiMAC = execCommand("cat /sys/class/net/wlan0/address");
        }
        if (!TextUtils.isEmpty(wifiMAC)) {
            // The cat output ends with a line break; removing every "\n" leaves the bare address,
            // and repeating this on an already cached value changes nothing.
            wifiMAC = wifiMAC.replace("\n", "");
        }
        return wifiMAC;
    }

    private static boolean isPermissionGranted(Context context, String permission) {
        // ContextCompat.checkSelfPermission returns PackageManager.PERMISSION_GRANTED, which is 0,
        // when the app holds the permission, so any other result counts as not granted.
        return PatchProxy.isSupport(new Object[]{context, permission}, null, changeQuickRedirect, true, "17cfccbcbe9b6c8f66f7f04f98c94cca", 4611686018427387904L, new Class[]{Context.class, String.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{context, permission}, null, changeQuickRedirect, true, "17cfccbcbe9b6c8f66f7f04f98c94cca", new Class[]{Context.class, String.class}, Boolean.TYPE)).booleanValue() : ContextCompat.checkSelfPermission(context, permission) == 0;
    }
}
