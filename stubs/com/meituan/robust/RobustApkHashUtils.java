package com.meituan.robust;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Stand-in for the Robust hot-fix SDK's APK hash reader: the hash that patches are matched
 * against, here the MD5 of the installed APK file ("" when it can't be read).
 */
public final class RobustApkHashUtils {
    private static volatile String cached;

    private RobustApkHashUtils() {
    }

    public static String readRobustApkHash(Context context) {
        if (cached != null) {
            return cached;
        }
        String hash = "";
        try (InputStream in = new FileInputStream(context.getApplicationInfo().sourceDir)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            hash = sb.toString();
        } catch (Exception e) {
            // no readable APK: no hash
        }
        cached = hash;
        return hash;
    }
}
