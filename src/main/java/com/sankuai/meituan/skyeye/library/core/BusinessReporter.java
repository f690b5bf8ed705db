/*
 * Sends business monitoring reports to SnifferReporter, either at once or in batches. submit
 * either passes a report straight to sendReport or, when the schedule_report switch is on, merges
 * it into the shared pendingReports map by a key built from business, module, page and type. It
 * then makes sure the single-thread scheduler is running. That scheduler flushes the map every
 * period seconds through sendReport and empties it. sendSmellReport is a separate path with no
 * batching. Both submit and the flush lock on pendingReports itself, so merging and flushing never
 * interleave.
 */
package com.sankuai.meituan.skyeye.library.core;

import android.annotation.SuppressLint;

import com.meituan.android.common.sniffer.SnifferReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.TaskExecutor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BusinessReporter {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pending reports keyed by buildKey. Each value carries the merged weight and is sent once per
     * flush. Both submit and the scheduled task guard their compound updates with synchronized on
     * this map.
     */
    private static final ConcurrentHashMap<String, ReportDataParse.ReportData> pendingReports = new ConcurrentHashMap<>();

    /**
     * Created lazily by startScheduler and replaced only when null or shut down, so at most one
     * flush task runs per live scheduler.
     */
    private static ScheduledExecutorService scheduler;

    /**
     * Returns the live map, not a copy, so a caller's changes affect what the next flush sends.
     */
    public static ConcurrentHashMap getPendingReports() {
        return pendingReports;
    }

    /**
     * Synchronized on the class so concurrent submits cannot each create a scheduler; later calls
     * find a running scheduler and return without doing anything.
     */
    private static synchronized void startScheduler() {
        Object[] args = new Object[0];
        // When a patch is installed for this method, PatchProxy runs the patch instead and the
        // body below is skipped; the same guard opens every method in these files.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "86bacbf66d65e06c1a664dfcfebed86c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "86bacbf66d65e06c1a664dfcfebed86c");
            return;
        }
        if (scheduler == null || scheduler.isShutdown()) {
            // The period in seconds comes from ReportFilter, with 10 passed in. It is read only
            // when the scheduler is created, so a later change does not reach a task that is
            // already running.
            final int period = ReportFilter.getInstance().getSchedulePeriod(10);
            scheduler = TaskExecutor.newScheduledThreadPool("skyeye_sniffer", 1);
            // The first flush comes one period after start and then repeats every period; for
            // example, a period of 10 flushes at 10s, 20s and 30s.
            scheduler.scheduleAtFixedRate(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @SuppressLint("DefaultLocale")
                @Override
                public void run() {
                    Object[] runArgs = new Object[0];
                    if (PatchProxy.isSupport(runArgs, this, changeQuickRedirect, false, "d0e18cec33345badec2cabad43ca55fd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(runArgs, this, changeQuickRedirect, false, "d0e18cec33345badec2cabad43ca55fd");
                        return;
                    }
                    if (DebugSwitch.debug)
                        System.out.println(String.format("Bussiness-Monitor: executorService scheduleAtFixedRate period=%d, countsMap=%d",
                                period, pendingReports.size()));
                    // Checked without the lock as a quick exit; a report added just after this
                    // check waits for the next tick.
                    if (pendingReports.isEmpty()) {
                        return;
                    }
                    // Sending and clearing under the same lock that submit uses keeps a report
                    // merged during the flush from being cleared before it is sent.
                    synchronized (pendingReports) {
                        for (Map.Entry<String, ReportDataParse.ReportData> entry : pendingReports.entrySet()) {
                            sendReport(entry.getValue());
                        }
                        pendingReports.clear();
                    }
                }
            }, period, period, TimeUnit.SECONDS);
        }
    }

    /**
     * Null input is dropped. With schedule_report off the report goes out at once; with it on, the
     * report is merged and sent on the next flush.
     */
    public static void submit(ReportDataParse.ReportData data) {
        Object[] args = {data};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "edea0b46f295048002d653ee49e583c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "edea0b46f295048002d653ee49e583c8");
            return;
        }
        if (data == null) return;
        if (!ReportFilter.getInstance().isReportEnabled("schedule_report", null, false)) {//非调度上报
            sendReport(data);
            return;
        }
        // Merge reports with the same key, counting repeats in the weight
        String key = buildKey(data);
        synchronized (pendingReports) {
            ReportDataParse.ReportData oldData = pendingReports.get(key);
            // Only the first report's fields are kept. A repeat adds one to the stored weight and
            // its own data is discarded, so a report of weight w followed by two repeats is sent
            // once with weight w+2.
            if (oldData != null) {
                oldData.setWeight(oldData.weight + 1);
                pendingReports.put(key, oldData);
            } else {
                pendingReports.put(key, data);
            }
        }
        // Called after the lock is released, so the scheduler starts with the first batched report
        // rather than at class load.
        startScheduler();
    }

    /**
     * Has no null check. The shown paths pass only non-null values: from submit after its check,
     * or from the map, which cannot hold null values.
     */
    public static void sendReport(ReportDataParse.ReportData data) {
        Object[] args = {data};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "9852da99d7c302d983dd7c83fbfccec0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "9852da99d7c302d983dd7c83fbfccec0");
            return;
        }
        if (DebugSwitch.debug) {
            System.out.println(String.format("Bussiness-Monitor:Report-Pass:normal:[module:%s],[belongpage:%s],[type:%s],[data:%s],[weight:%d]",
                    data.module, data.pageName, data.type, data.reportJson, data.weight));
        }
        SnifferReporter.normal(data.business, data.module, data.pageName, data.type,
                data.reportJson, data.weight, null);
    }

    /**
     * Smell reports skip batching and always go out with a count of 1, and they include the
     * describe field, which normal reports do not send.
     */
    public static void sendSmellReport(ReportDataParse.ReportData data) {
        Object[] args = {data};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "c15687a39d69e9fa50e5e03d9ff1f23e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "c15687a39d69e9fa50e5e03d9ff1f23e");
            return;
        }
        if (data == null) return;
        if (DebugSwitch.debug) {
            System.out.println(String.format("Bussiness-Monitor:Report-Pass:smell:[module:%s],[belongpage:%s],[type:%s],[data:%s]",
                    data.module, data.pageName, data.type, data.reportJson));
        }
        SnifferReporter.smell(data.business, data.module, data.pageName, data.type,
                data.describe, data.reportJson, 1L, null);
    }

    /**
     * Joins four fields with underscores; for example, business a, module b, page c and type d
     * give a_b_c_d. A null field appears as the text null.
     */
    private static String buildKey(ReportDataParse.ReportData data) {
        Object[] args = {data};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "807416e272e77fd9703f931eed3528ba", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "807416e272e77fd9703f931eed3528ba");
        }
        return data.business + "_" + data.module + "_" + data.pageName + "_" + data.type;
    }
}
