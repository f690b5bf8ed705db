/*
 * Measures this process's CPU load in two ways. getCpuUsage returns the overall usage from one of
 * two version-specific providers, picked by the running SDK level. getThreadsCpuUsage runs a
 * one-shot top command for this process's threads and parses each matching line into a
 * NaviCpuThread with its share, its name and the raw line.
 */
package com.meituan.sankuai.navisdk.infrastructure.report.performance.sampler.cpu;

import android.os.Build;

import com.meituan.metrics.util.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.report.performance.NaviEvent;
import com.sankuai.common.utils.t;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class NaviCpuProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 系统版本>=O（8.0）与<O使用不同实现
    private NaviCpuUsageProviderV25 cpuUsageProviderV25;
    /**
     * The constructor builds both providers, though each device only ever calls the one that
     * matches its SDK level.
     */
    private NaviCpuUsageProviderV26 cpuUsageProviderV26;

    public NaviCpuProvider() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "486e98abe0f587b9be26796c4b3880cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "486e98abe0f587b9be26796c4b3880cf");
            return;
        }
        cpuUsageProviderV25 = new NaviCpuUsageProviderV25();
        cpuUsageProviderV26 = new NaviCpuUsageProviderV26();
    }

    /**
     * 获取当前进程cpu使用率
     */
    public double getCpuUsage() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "b2366ae3c7bca6b3a4329ccde7f19b07", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "b2366ae3c7bca6b3a4329ccde7f19b07");
        }
        // Below API 26 (Android 8.0) the V25 provider is used; at 26 and above, the V26 one is
        // used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return cpuUsageProviderV25.getCpuUsagePercent();
        } else {
            return cpuUsageProviderV26.getCpuUsagePercent();
        }
    }

    /**
     * 获取当前进程cpu最高的top10Thread信息，失败时返回null
     */
    public List<NaviEvent.NaviCpuThread> getThreadsCpuUsage() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "7c7aa094c934a2b357fe52aaecbbe3ad", 4611686018427387904L)) {
            return (List<NaviEvent.NaviCpuThread>) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "7c7aa094c934a2b357fe52aaecbbe3ad");
        }
        // Stays null if the command fails to start or to read; once reading begins, an empty list
        // means no line matched this pid.
        List<NaviEvent.NaviCpuThread> threads = null;
        BufferedReader reader = null;
        Process process = null;
        try {

            // Requests one batch-mode snapshot of the threads of this process, capped at ten
            // entries.
            String cmd = "top -b -n 1 -H -m 10 -O PID -p " + android.os.Process.myPid();
            process = Runtime.getRuntime().exec(cmd);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            threads = new ArrayList<>();

            while ((line = reader.readLine()) != null) {
                // Header lines and other lines are dropped by a plain substring test on the pid
                // text, so only lines containing that number are parsed.
                if (!line.contains(android.os.Process.myPid() + "")) {
                    continue;
                }
                line = line.trim();
                double threadCpu;
                NaviEvent.NaviCpuThread thread = new NaviEvent.NaviCpuThread();
                // Fields are split on runs of whitespace; the fourth is read as the CPU figure and
                // the seventh as the thread name. A fourth field of 12.0 with DeviceUtil.a()
                // returning 8 gives cpu 1.5.
                String[] infos = line.split("\\s+");
                try {
                    threadCpu = Double.parseDouble(infos[3]);
                    thread.cpu = threadCpu / DeviceUtil.a();
                } catch (Throwable ignored) {
                    // A non-numeric or missing fourth field skips only this line.
                    continue;
                }
                // This index is outside the inner try, so a line with fewer than seven fields
                // makes the whole call return null.
                thread.name = infos[6];
                thread.originLine = line;
                threads.add(thread);
            }
        } catch (Throwable e) {
            return null;
        } finally {
            t.a(reader);
            // The top process is destroyed whether parsing succeeded or not.
            if (process != null) {
                process.destroy();
            }
        }
        return threads;

    }

}
