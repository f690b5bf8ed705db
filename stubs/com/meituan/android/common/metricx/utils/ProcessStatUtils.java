package com.meituan.android.common.metricx.utils;

import java.io.File;

/**
 * Stand-in for the metrics SDK's process statistics: this process's thread and open file
 * descriptor counts, read from /proc (0 where /proc can't be read).
 */
public final class ProcessStatUtils {
    private ProcessStatUtils() {
    }

    public static int getThreadCount() {
        return countEntries("/proc/self/task");
    }

    public static int getFdCount() {
        return countEntries("/proc/self/fd");
    }

    private static int countEntries(String dir) {
        String[] names = new File(dir).list();
        return names == null ? 0 : names.length;
    }
}
