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

    /** The ROM's vendor name: xiaomi, vivo, oppo, or else the build's manufacturer. */
    public static String getRomName() {
        if (isXiaomi()) {
            return "xiaomi";
        }
        if (isVivo()) {
            return "vivo";
        }
        if (isOppo()) {
            return "oppo";
        }
        return Build.MANUFACTURER;
    }

    private static boolean is(String vendor) {
        return vendor.equalsIgnoreCase(Build.MANUFACTURER) || vendor.equalsIgnoreCase(Build.BRAND);
    }
}
