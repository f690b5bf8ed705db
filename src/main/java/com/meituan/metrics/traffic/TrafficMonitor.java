/*
 * Registers a fixed set of named traffic traces in one shared static map and drives them with a
 * periodic task on TaskScheduler. start() reads the current process's switch, fills the map, may
 * post a one-off initialisation of the traces, and schedules update(). Each update re-reads the
 * switch: when it is on, the traces are reported and the task cancels itself; otherwise they are
 * collected, or initialised once the collect switch turns on.
 */
package com.meituan.metrics.traffic;

import com.meituan.metrics.traffic.trace.CronetSummary;
import com.meituan.metrics.traffic.trace.DaxiangSummary;
import com.meituan.metrics.traffic.trace.DownloadManagerSummaryTrafficTrace;
import com.meituan.metrics.traffic.trace.MtliveSummaryTrace;
import com.meituan.metrics.traffic.trace.NativeHostDetailTrafficTrace;
import com.meituan.metrics.traffic.trace.PikeSummaryTrafficTrace;
import com.meituan.metrics.traffic.trace.SharkSummaryTrace;
import com.meituan.metrics.traffic.trace.UriTrafficDetail;
import com.sankuai.common.utils.ProcessUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 流量监控
 */
public class TrafficMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    //初始延迟
    private static final long INITIAL_DELAY = 10 * 1000;
    //目标更新频率 30s
    private static final long PERIOD = 30 * 1000;
    //单例
    private static final TrafficMonitor instance = new TrafficMonitor();
    private volatile boolean started;
    private Runnable updateTask;
    private boolean enabled;
    private boolean collectEnabled;

    /**
     * Static, so every instance and every caller of getTraceMap share the same entries, while the
     * scheduled task reads them concurrently with start writing them.
     */
    private static final ConcurrentHashMap<String, TrafficTrace> traceMap = new ConcurrentHashMap<>();

    public TrafficMonitor() {
        // When PatchProxy reports support, the dispatched call replaces the whole body, so
        // updateTask is not created on that path.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // The same Runnable object is passed to schedule and later to cancel, so it must be
        // created once and kept.
        this.updateTask = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 5188146770730811392L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
                    return;
                }
                // Goes through the static helper to reach the private update() from the anonymous
                // class.
                TrafficMonitor.runUpdate(TrafficMonitor.this);
            }
        };
    }

    public static void runUpdate(TrafficMonitor trafficMonitor) {
        trafficMonitor.update();
    }

    /**
     * Hands out the live map itself, so callers see and can change the entries the periodic task
     * works on.
     */
    public static ConcurrentHashMap getTraceMap() {
        return traceMap;
    }

    public static TrafficMonitor getInstance() {
        return instance;
    }

    /**
     * 启动 初始化TrafficTace的Map
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }

        String processName = ProcessUtils.getCurrentProcessName();
        enabled = TrafficUtils.isSwitchOn("", processName);
        // If the switch is already on here, no trace is registered and nothing is scheduled, so
        // update() never runs.
        if (enabled) {
            return;
        }
        // put replaces an entry with the same key, so calling start again swaps in fresh trace
        // objects.
        traceMap.put("URIDetail", new UriTrafficDetail());
        traceMap.put("nativeHostDetail", new NativeHostDetailTrafficTrace());
        traceMap.put("sharkSummary", new SharkSummaryTrace());
        traceMap.put("daxiangSummary", new DaxiangSummary());
        traceMap.put("mtliveSummary", new MtliveSummaryTrace());
        traceMap.put("pikeSummary", new PikeSummaryTrafficTrace());
        traceMap.put("cronetSummary", new CronetSummary());
        traceMap.put("downloadManager", new DownloadManagerSummaryTrafficTrace());

        collectEnabled = TrafficUtils.isSwitchOn("Collect", processName);
        if (collectEnabled) {
            TaskScheduler.INSTANCE.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 5188146770730811392L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
                        return;
                    }
                    TrafficUtils.initTraces(TrafficMonitor.getTraceMap(), true);
                }
            });
        }
        // The first run comes after 10 000 ms, then one every 30 000 ms, until update() cancels
        // the task.
        TaskScheduler.INSTANCE.schedule(updateTask, INITIAL_DELAY, PERIOD);

        started = true;
    }

    /**
     * 周期任务：按当前进程的开关上报并停止，或继续采集
     */
    private void update() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }

        String processName = ProcessUtils.getCurrentProcessName();
        enabled = TrafficUtils.isSwitchOn("", processName);
        // Reporting happens once, because the task is cancelled right after it, so later switch
        // changes are not seen.
        if (enabled) {
            TrafficUtils.reportTraces(traceMap, processName, false);
            TaskScheduler.INSTANCE.cancel(updateTask);
        } else if (collectEnabled) {
            TrafficUtils.collectTraces(traceMap);
        } else {
            // Example: collect off on the first run, then switched on before the second, so the
            // second run initialises the traces and later runs collect them.
            collectEnabled = TrafficUtils.isSwitchOn("Collect", processName);
            if (collectEnabled) {
                TrafficUtils.initTraces(traceMap, true);
            }
        }
    }
}
