/*
 * Measures this process's share of total CPU time from /proc/stat and /proc/self/stat. Each call
 * sums the system-wide and the process's tick counters and compares them with the sums kept from
 * the previous call. The first call only stores that baseline and returns 0, and a negative result
 * marks unusable data.
 */
package com.meituan.metrics.sampler.cpu;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.IOUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class ProcStatCpuReader implements CpuReader {

    public static ChangeQuickRedirect changeQuickRedirect;

    private long lastTotalTime;

    private long lastIdleTime;

    public ProcStatCpuReader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        lastTotalTime = 0L;
        lastIdleTime = 0L;

        lastTotalTime = 0;
        lastIdleTime = 0;
    }

    @Override
    public double readCpuUsage() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        BufferedReader cpuReader = null;
        BufferedReader pidReader = null;
        try {
            cpuReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String cpuRateInfo = cpuReader.readLine();

            if (cpuRateInfo == null)
                return -1;

            pidReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/self/stat")), 1000);
            String pidRateInfo = pidReader.readLine();

            return computeUsage(cpuRateInfo, pidRateInfo);
        } finally {
            IOUtils.closeQuietly(cpuReader);
            IOUtils.closeQuietly(pidReader);
        }
    }

    private long computeUsage(String cpuStat, String pidStat) {
        if (PatchProxy.isSupport(new Object[]{cpuStat, pidStat}, this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{cpuStat, pidStat}, this, changeQuickRedirect, false, "");
        }

        // The aggregate line begins with "cpu" and two spaces, so splitting on one space leaves an
        // empty item at index 1 and the counters user, nice, system, idle, iowait, irq and softirq
        // at indices 2 to 8.
        String cpuInfo[] = cpuStat.split(" ");
        if (cpuInfo.length < 9) {
            return -1;
        }
        long cpuTotalTime = Long.parseLong(cpuInfo[2])
                + Long.parseLong(cpuInfo[3]) + Long.parseLong(cpuInfo[4])
                + Long.parseLong(cpuInfo[5]) + Long.parseLong(cpuInfo[6])
                + Long.parseLong(cpuInfo[7]) + Long.parseLong(cpuInfo[8]);

        String pidInfo[] = pidStat.split(" ");
        if (pidInfo.length < 17) {
            return -1;
        }
        long totalRate = 0L;
        // Indices 13 to 16 of the process line are utime, stime, cutime and cstime, in clock
        // ticks.
        long idleRate = Long.parseLong(pidInfo[13]) + Long.parseLong(pidInfo[14])
                + Long.parseLong(pidInfo[15]) + Long.parseLong(pidInfo[16]);

        if (lastTotalTime != 0) {
            long totalTime = cpuTotalTime - lastTotalTime;
            if (totalTime > 0) {
                long idleTime = idleRate - lastIdleTime;
                // Integer division truncates; e.g. 30 process ticks over 200 total ticks gives
                // 3000 / 200 = 15.
                totalRate = idleTime * 100L / totalTime;
            } else {
                // A total that did not advance gives -1, which makes CpuMonitor disable sampling.
                totalRate = -1;
            }
        }

        // The baseline is stored even when the result is -1 or 0.
        this.lastTotalTime = cpuTotalTime;
        this.lastIdleTime = idleRate;
        return totalRate;
    }
}
