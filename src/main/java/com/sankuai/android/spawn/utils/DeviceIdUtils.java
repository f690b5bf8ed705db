/*
 * Produces a device identifier string. It uses the telephony device id when the phone service
 * exists, READ_PHONE_STATE is granted and a non-empty id comes back. Otherwise it returns the
 * first 15 uppercase hex characters of an MD5 hash over build-property digits, the Android id and
 * the Wi-Fi MAC. Any throwable along the way yields the fixed string "DeviceId0". Nothing is
 * cached, so each call recomputes the value.
 */
package com.sankuai.android.spawn.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.qcs.r.android.bytecode.HiJackApiHack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceIdUtils {
    /**
     * Passed to PatchProxy at the start of the method; the method body runs only when
     * PatchProxy.isSupport declines to dispatch the call.
     */
    public static ChangeQuickRedirect quickRedirect;

    @SuppressLint({"MissingPermission"})
    public static String getDeviceId(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d5b961adff72effdab1a0db2b235863a", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d5b961adff72effdab1a0db2b235863a");
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
            // A missing service or permission leads to the fallback.
            String deviceId = (tm == null || ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) ? null : HiJackApiHack.getDeviceId(tm);
            if (!TextUtils.isEmpty(deviceId)) {
                // Surrounding whitespace is trimmed from a telephony id before it is returned.
                return deviceId.trim();
            }
            // Fallback: derive a pseudo id from build properties, the Android id and the Wi-Fi MAC.
            StringBuilder Sign = new StringBuilder();
            // The sign is "35" followed by thirteen digits, each the length of one Build string
            // modulo 10, so it is always 15 characters. For example, a MODEL of "Pixel 7" (7
            // chars) adds 7, and a BRAND of 12 chars adds 2.
            Sign.append("35");
            Sign.append(Build.BOARD.length() % 10);
            Sign.append(Build.BRAND.length() % 10);
            Sign.append(Build.CPU_ABI.length() % 10);
            Sign.append(Build.DEVICE.length() % 10);
            Sign.append(Build.DISPLAY.length() % 10);
            Sign.append(Build.HOST.length() % 10);
            Sign.append(Build.ID.length() % 10);
            Sign.append(Build.MANUFACTURER.length() % 10);
            Sign.append(Build.MODEL.length() % 10);
            Sign.append(Build.PRODUCT.length() % 10);
            Sign.append(Build.TAGS.length() % 10);
            Sign.append(Build.TYPE.length() % 10);
            Sign.append(Build.USER.length() % 10);
            String sign = Sign.toString();
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            WifiManager wifi = (WifiManager) context.getSystemService("wifi");
            String wifiMac = null;
            if (wifi != null) {
                // A failure while reading the connection info is caught here, so wifiMac stays
                // null and the hash is still computed.
                try {
                    WifiInfo info = wifi.getConnectionInfo();
                    wifiMac = info != null ? info.getMacAddress() : null;
                } catch (Throwable error) {
                    error.printStackTrace();
                }
            }
            String imei = null + sign + androidId + wifiMac + null;
            MessageDigest digest = null;
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            digest.update(imei.getBytes(), 0, imei.length());
            byte[] bytes = digest.digest();
            StringBuilder md5Sb = new StringBuilder();
            for (byte aByte : bytes) {
                // Each byte is masked to 0..255 and padded to two hex digits, so 0x0A becomes "0a"
                // rather than "a". The 16-byte digest therefore always gives 32 hex characters.
                String hex = Integer.toHexString(aByte & 255);
                if ((aByte & 255) <= 15) {
                    md5Sb.append("0");
                }
                md5Sb.append(hex);
            }
            String imeiId = md5Sb.toString().toUpperCase();
            // Keeps the first 15 of the 32 uppercase hex characters, matching the usual 15-digit
            // length of a telephony id.
            String imeiId2 = imeiId.length() > 15 ? imeiId.substring(0, 15) : imeiId;
            return imeiId2.trim();
        } catch (Throwable e2) {
            e2.printStackTrace();
            return "DeviceId0";
        }
    }
}
