package com.meituan.android.common.metricx.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Figures of a process read from /proc: how many threads this process runs, and how much memory
 * (resident set, KB) a process holds.
 */
public final class ProcessUtils {
    private ProcessUtils() {
    }

    /** The number of threads of this process, or -1 when /proc can't be read. */
    public static int getThreadCount() {
        String[] tasks = new File("/proc/self/task").list();
        if (tasks != null) {
            return tasks.length;
        }
        String threads = readStatus("/proc/self/status", "Threads:");
        return threads == null ? -1 : parse(threads);
    }

    /** The resident memory of process pid in KB (VmRSS of its status), or -1 when unknown. */
    public static int getProcessValue(int pid) {
        String rss = readStatus("/proc/" + pid + "/status", "VmRSS:");
        return rss == null ? -1 : parse(rss);
    }

    private static String readStatus(String path, String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(key)) {
                    return line.substring(key.length()).trim();
                }
            }
        } catch (IOException ignored) {
            // not readable: unknown
        }
        return null;
    }

    private static int parse(String value) {
        String number = value.split("\\s+")[0];
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
