package com.sankuai.battery.feature;

import android.os.Process;
import android.os.SystemClock;

import com.sankuai.battery.report.BatteryReporter;

import java.util.HashMap;

/**
 * Samples this process's CPU use: the CPU time spent since the last sample against the time
 * passed, reported with the page information.
 */
public class CpuFeature {
    private long lastCpuTime = -1;
    private long lastSampleTime;

    public synchronized void sampleCpuUsage(HashMap<String, String> pageInfo) {
        long cpuTime = Process.getElapsedCpuTime();
        long now = SystemClock.elapsedRealtime();
        if (lastCpuTime >= 0 && now > lastSampleTime) {
            long cpu = cpuTime - lastCpuTime;
            long interval = now - lastSampleTime;
            HashMap<String, Object> map = new HashMap<>();
            if (pageInfo != null) {
                map.putAll(pageInfo);
            }
            map.put("cpuTime", cpu);
            map.put("interval", interval);
            map.put("cpuUsage", (double) cpu / interval);
            BatteryReporter.reportBgCpuTimeStats(map);
        }
        lastCpuTime = cpuTime;
        lastSampleTime = now;
    }
}
