package com.sankuai.common.utils;

import android.os.Build;
import android.os.Process;

/** Stand-in for the maker's CPU utils: whether this process runs 64-bit. */
public final class CpuUtils {
    private CpuUtils() {
    }

    public static boolean is64Bit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Process.is64Bit();
        }
        return false;
    }
}
