/*
 * Reports this process's CPU usage as a percentage of all cores. It first parses the output of top
 * for its own pid. Once top gives a negative result, it switches for good to comparing process CPU
 * time with uptime between calls. That fallback keeps lastWallTime and lastCpuTime across calls,
 * so its first call returns 0.
 */
package com.meituan.metrics.sampler.cpu;

import android.os.SystemClock;

import com.meituan.metrics.util.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.IOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ProcessCpuReader implements CpuReader {

    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean topFallback;
    private long lastWallTime;
    private long lastCpuTime;

    public ProcessCpuReader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        this.topFallback = false;
        this.lastWallTime = 0;
        this.lastCpuTime = 0;
    }

    @Override
    public double readCpuUsage() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        if (this.topFallback) {
            return computeElapsedUsage();
        } else {
            // An exception thrown while running or parsing top reaches the caller without setting
            // topFallback, so the next call runs top again.
            double topUsage = readTopUsage();
            if (topUsage < 0) {
                // fallback
                this.topFallback = true;
                return computeElapsedUsage();
            }
            return topUsage;
        }
    }

    private double computeElapsedUsage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        long wallTime = SystemClock.uptimeMillis();
        long cpuTime = android.os.Process.getElapsedCpuTime();

        double usage = 0;
        if (this.lastWallTime > 0) {
            long wallDiff = wallTime - this.lastWallTime;
            // Time available across all cores; e.g. 1000 ms of uptime on 4 cores gives 4000 ms,
            // and 1000 ms of CPU time in that span then gives 1000 * 100 / 4000 = 25.
            long maxCpuTime = wallDiff * DeviceUtil.getCpuCoreCount();
            // 100 * cpuTime / maxCpuTime
            long cpuTimeDiff = cpuTime - this.lastCpuTime;
            usage = cpuTimeDiff * 100f / maxCpuTime;
        }

        this.lastWallTime = wallTime;
        this.lastCpuTime = cpuTime;
        return usage;
    }

    private double readTopUsage() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }

        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec("top -n 1 -p " + android.os.Process.myPid());
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Stops at the first line that holds the pid as text, which skips the header
                // lines.
                if (line.contains(android.os.Process.myPid() + "")) break;
            }
            if (line == null) return -1;
            // Cutting the line at the pid drops any leading text, so the indices below count from
            // the pid column.
            String content = line.substring(line.indexOf(String.valueOf(android.os.Process.myPid())));
            String split = content.trim();
            String[] splits = split.split("\\s+");
            // Fewer than twelve columns counts as unusable and triggers the fallback.
            if (splits.length < 12) return -1;
            double rate = Double.parseDouble(splits[8]);
            // Index 8 is read as the CPU percentage, and dividing by the core count scales it to a
            // share of the whole device; e.g. 150 on 4 cores gives 37.5.
            return rate / DeviceUtil.getCpuCoreCount();
        } finally {
            IOUtils.closeQuietly(reader);
        }

    }
}
