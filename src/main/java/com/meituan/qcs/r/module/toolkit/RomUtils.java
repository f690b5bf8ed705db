package com.meituan.qcs.r.module.toolkit;

import android.os.Build;

/**
 * Which vendor's ROM the device runs, from the build's manufacturer and brand.
 */
public class RomUtils {

    public static boolean isXiaomi() {
        return is("xiaomi") || is("redmi");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    private static boolean is(String vendor) {
        return vendor.equalsIgnoreCase(Build.MANUFACTURER) || vendor.equalsIgnoreCase(Build.BRAND);
    }
}
