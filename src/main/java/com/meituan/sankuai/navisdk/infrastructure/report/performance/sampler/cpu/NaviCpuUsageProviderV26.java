package com.meituan.sankuai.navisdk.infrastructure.report.performance.sampler.cpu;

import android.os.Process;
import android.os.SystemClock;

/**
 * CPU use of this process from Android 8.0 on (where /proc/stat is closed): the CPU time that the
 * process used since the last call over the elapsed time of all cores, in percent.
 */
public class NaviCpuUsageProviderV26 {
    private long lastCpuMillis = -1;
    private long lastWallMillis = -1;

    public double getCpuUsagePercent() {
        long cpuMillis = Process.getElapsedCpuTime();
        long wallMillis = SystemClock.elapsedRealtime();
        double percent = 0;
        if (lastWallMillis >= 0 && wallMillis > lastWallMillis) {
            int cores = Math.max(1, Runtime.getRuntime().availableProcessors());
            percent = 100d * (cpuMillis - lastCpuMillis) / ((wallMillis - lastWallMillis) * (double) cores);
        }
        lastCpuMillis = cpuMillis;
        lastWallMillis = wallMillis;
        return percent;
    }
}
