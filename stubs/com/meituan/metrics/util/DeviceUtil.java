package com.meituan.metrics.util;

import android.app.ActivityManager;
import android.content.Context;

/** Stand-in for the maker's Metrics device helper: CPU cores and a device level. */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** The CPU core count, under its shrunk name. */
    public static int a() {
        return getCpuCoreCount();
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The device's class from its memory and cores. */
    public static Level a(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        long gb = info.totalMem / (1024L * 1024L * 1024L);
        int cores = getCpuCoreCount();
        if (gb >= 6 && cores >= 8) {
            return Level.HIGH;
        } else if (gb >= 3 && cores >= 4) {
            return Level.MIDDLE;
        } else if (gb > 0) {
            return Level.LOW;
        }
        return Level.UN_KNOW;
    }

    public enum Level {
        HIGH, MIDDLE, LOW, UN_KNOW
    }
}
