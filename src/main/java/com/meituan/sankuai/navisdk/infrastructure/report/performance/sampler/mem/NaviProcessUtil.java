package com.meituan.sankuai.navisdk.infrastructure.report.performance.sampler.mem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/** Counts of this process for the memory sample: open file descriptors and threads (-1 when unknown). */
public final class NaviProcessUtil {
    private NaviProcessUtil() {
    }

    public static int getFdCount() {
        String[] fds = new File("/proc/self/fd").list();
        return fds == null ? -1 : fds.length;
    }

    public static int getThreadCount() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Threads:")) {
                    return Integer.parseInt(line.substring("Threads:".length()).trim());
                }
            }
        } catch (Exception e) {
            // falls through to the JVM's own count
        }
        return Thread.activeCount();
    }
}
