package com.meituan.android.common.mtguard;

import android.content.Context;
import android.os.Build;

import java.nio.charset.Charset;

/**
 * Stand-in for the maker's MTGuard device-security SDK. Its checks need the maker's native code,
 * which is not here: nothing is reported hooked, emulated, proxied or tampered, the signature check
 * (which needs that native code) never passes, and the identifiers are built from the device's own
 * build fields.
 */
public final class MTGuard {
    private static volatile Context context;

    private MTGuard() {
    }

    public static void init(Context context) {
        MTGuard.context = context.getApplicationContext();
    }

    public static boolean isSigCheckOK() {
        return false;
    }

    public static boolean inSandBox() {
        return false;
    }

    public static boolean isDarkSystem() {
        return false;
    }

    public static boolean isHook() {
        return false;
    }

    public static boolean isRemoteCall() {
        return false;
    }

    public static boolean isEmu() {
        return false;
    }

    public static boolean isProxy() {
        return System.getProperty("http.proxyHost") != null;
    }

    public static boolean isCameraHack() {
        return false;
    }

    /** The user agent's security part: brand, model and SDK level. */
    public static byte[] siua() {
        return (Build.BRAND + "/" + Build.MODEL + "/" + Build.VERSION.SDK_INT).getBytes(Charset.forName("UTF-8"));
    }

    public static byte[] userIdentification(Context context) {
        return (context.getPackageName() + "/" + Build.FINGERPRINT).getBytes(Charset.forName("UTF-8"));
    }
}
