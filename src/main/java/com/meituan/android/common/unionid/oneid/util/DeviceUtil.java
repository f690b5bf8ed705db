/*
 * Reads the phone's telephony identifiers (device ID, IMEI, MEID), each behind a READ_PHONE_STATE
 * check that returns an empty string when the permission is missing. Each method first asks
 * PatchProxy whether a replacement registered through changeQuickRedirect applies. If one does,
 * that replacement's result is returned and the method's own body is skipped. The slot-index
 * variants pass the index straight to TelephonyManager and carry the API level that introduced the
 * matching platform call.
 */
package com.meituan.android.common.unionid.oneid.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeviceUtil {
    /**
     * Static patch hook read by every PatchProxy check in this class, so one assignment affects
     * the constructor and all static methods alike.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DeviceUtil() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53a904e09a998bdc6b02ccc94d677908", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53a904e09a998bdc6b02ccc94d677908", new Class[0], Void.TYPE);
        }
    }

    /**
     * Returns the default-slot device ID, or "" when READ_PHONE_STATE is not granted; otherwise it
     * returns what TelephonyManager reports, which can be null when no ID is available.
     */
    public static String getDeviceId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "ea2263aab78a2ffed08c4bd71894a73c", 4611686018427387904L, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "ea2263aab78a2ffed08c4bd71894a73c", new Class[]{Context.class}, String.class);
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The permission is checked on every call rather than cached, so revoking it at runtime
        // makes the next call return "". A null context throws at getSystemService above, before
        // this check.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return telephonyManager.getDeviceId();
    }

    /**
     * The annotation only informs lint at build time and nothing checks the running level, so
     * callers must guard with Build.VERSION.SDK_INT themselves.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static String getDeviceId(Context context, int slotIndex) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(slotIndex)}, null, changeQuickRedirect, true, "ed69e48f7f980c58480ddb4871f05b39", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Integer(slotIndex)}, null, changeQuickRedirect, true, "ed69e48f7f980c58480ddb4871f05b39", new Class[]{Context.class, Integer.TYPE}, String.class);
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        // slotIndex is passed through unchanged: 0 asks for the first SIM slot, 1 for the second
        // on a dual-SIM phone.
        return telephonyManager.getDeviceId(slotIndex);
    }

    /**
     * Same flow as the slot variant of getDeviceId, but it returns the IMEI and needs API level O.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String getImei(Context context, int slotIndex) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(slotIndex)}, null, changeQuickRedirect, true, "623276ea8481fececa67c6a259d5c715", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Integer(slotIndex)}, null, changeQuickRedirect, true, "623276ea8481fececa67c6a259d5c715", new Class[]{Context.class, Integer.TYPE}, String.class);
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return telephonyManager.getImei(slotIndex);
    }

    /**
     * Counterpart of getImei for the MEID of the given slot, with the same "" result when the
     * permission is missing.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String getMeid(Context context, int slotIndex) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(slotIndex)}, null, changeQuickRedirect, true, "91dc9f307e7453ad2de97ee9b232206b", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Integer(slotIndex)}, null, changeQuickRedirect, true, "91dc9f307e7453ad2de97ee9b232206b", new Class[]{Context.class, Integer.TYPE}, String.class);
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return telephonyManager.getMeid(slotIndex);
    }
}
