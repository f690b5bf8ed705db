/*
 * Gathers CPU and memory readings and keeps running averages plus a list of paired snapshots.
 * Callers pass readings to recordCpu and recordMem, then call sample to store the current pair as
 * one timestamped item. Later, report sends the two averages as custom metrics through NaviRaptor,
 * and recordSampleData passes the averages, the snapshot list and the config's reportAllToS3 flag
 * to NaviPerfFileManager. Each constructor and method that checks PatchProxy runs it first and,
 * when it reports support, dispatches the call and skips the body.
 */
package com.meituan.sankuai.navisdk.infrastructure.report.performance;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.report.NaviRaptor;

import java.util.ArrayList;
import java.util.List;

@Keep
public class NaviEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Running means over every reading passed to recordCpu (its cpu field) and recordMem (its
     * total field); they are never reset after construction.
     */
    private AvgEvent avgCpu;
    private AvgEvent avgMem;

    private List<NaviEventItem> eventList;
    /**
     * Latest readings since the last sample(). A second recordCpu or recordMem before sample
     * overwrites the first here, though both readings still count toward the averages.
     */
    private NaviCpuEvent curCpu;
    private NaviMemEvent curMem;
    private NaviPerfSampleManager.PerformanceConfig performanceConfig;

    /**
     * Keeps only a sum and a count, so the mean can be read at any time without storing every
     * sample.
     */
    private static class AvgEvent {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int count;
        private double value;

        private AvgEvent() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // When PatchProxy reports support for this redirect, accessDispatch handles the call
            // and the field setup below is skipped. The other guarded methods in this file use the
            // same check.
            if (PatchProxy.isSupport(args, this, redirect, false, "233dfb4dc6aebeabb9cc3b557b313cd6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "233dfb4dc6aebeabb9cc3b557b313cd6");
                return;
            }
            this.count = 0;
            this.value = 0.0d;
        }

        public void addValue(double sample) {
            Object[] args = {new Double(sample)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "052ceed25f762f52dc7bc059a6533d8f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "052ceed25f762f52dc7bc059a6533d8f");
                return;
            }
            this.count++;
            this.value += sample;
        }

        /**
         * Uses double division, so with no samples it returns NaN rather than throwing: 0.0 / 0
         * gives NaN. Readings 10, 20 and 30 give 60 / 3 = 20.
         */
        public double getAvg() {
            return this.value / this.count;
        }
    }

    public NaviEvent(NaviPerfSampleManager.PerformanceConfig performanceConfig) {
        Object[] args = {performanceConfig};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "28ce7eefcc2c8708e569564575f4446c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "28ce7eefcc2c8708e569564575f4446c");
            return;
        }
        this.avgCpu = new AvgEvent();
        this.avgMem = new AvgEvent();
        this.eventList = new ArrayList<>();
        this.performanceConfig = performanceConfig;
    }

    public void recordCpu(NaviCpuEvent naviCpuEvent) {
        Object[] args = {naviCpuEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "eb315f274210a301a50fd0ffb052646f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "eb315f274210a301a50fd0ffb052646f");
            return;
        }
        this.curCpu = naviCpuEvent;
        // Only the overall cpu value feeds the average. Core and per-thread data stay in the event
        // stored for the next sample().
        this.avgCpu.addValue(naviCpuEvent.cpu);
    }

    public void recordMem(NaviMemEvent naviMemEvent) {
        Object[] args = {naviMemEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a0be24d796b7505638a63d200efb50d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a0be24d796b7505638a63d200efb50d5");
            return;
        }
        this.curMem = naviMemEvent;
        // The total field is what gets averaged, not any single category such as javaMem or
        // nativeMem.
        this.avgMem.addValue(naviMemEvent.total);
    }

    public void sample() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d9f260dc64ca0e15dd7c5da82af0e2eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d9f260dc64ca0e15dd7c5da82af0e2eb");
            return;
        }
        // The new item may hold a null cpu or mem if no reading of that kind arrived since the
        // previous sample.
        this.eventList.add(new NaviEventItem(this.curCpu, this.curMem));
        // Clearing both fields makes each item pair only readings recorded after the previous
        // sample, instead of repeating older ones.
        this.curCpu = null;
        this.curMem = null;
    }

    public void report() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "df7aecf60ecb3eadee642f0061f6f61b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "df7aecf60ecb3eadee642f0061f6f61b");
            return;
        }
        // Averages are narrowed to float for the metric. If nothing was recorded, NaN is passed
        // through.
        NaviRaptor.getInstance().reportCustom("mt_navi_perf_cpu", Float.valueOf((float) this.avgCpu.getAvg()));
        NaviRaptor.getInstance().reportCustom("mt_navi_perf_mem", Float.valueOf((float) this.avgMem.getAvg()));
    }

    public void recordSampleData() {
        boolean reportAll = false;
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "590aebd97ce83adf2df66f0a7e99abdc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "590aebd97ce83adf2df66f0a7e99abdc");
            return;
        }
        NaviPerfFileManager instance = NaviPerfFileManager.getInstance();
        // The list reference itself is passed, so items added by later sample() calls also show up
        // in this detail object.
        NaviPerfDetail naviPerfDetail = new NaviPerfDetail(this.avgCpu.getAvg(), this.avgMem.getAvg(), this.eventList);
        NaviPerfSampleManager.PerformanceConfig performanceConfig = this.performanceConfig;
        // reportAll stays false when no config was supplied or its reportAllToS3 flag is off.
        if (performanceConfig != null && performanceConfig.reportAllToS3) {
            reportAll = true;
        }
        instance.writePerfInfo(naviPerfDetail, reportAll);
    }

    @Keep
    public static class NaviPerfDetail {
        public static ChangeQuickRedirect changeQuickRedirect;
        public double avgCpu;
        public double avgMem;
        public List<NaviEventItem> eventList;

        /**
         * Stores the given list without copying it, so it shares items with the owning NaviEvent.
         */
        public NaviPerfDetail(double avgCpu, double avgMem, List<NaviEventItem> eventList) {
            this.avgCpu = avgCpu;
            this.avgMem = avgMem;
            this.eventList = eventList;
        }
    }

    @Keep
    public static class NaviEventItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public NaviCpuEvent cpu;
        public NaviMemEvent mem;
        /**
         * Set when the item is built, which happens inside sample(). It marks when the snapshot
         * was taken, not when its readings arrived.
         */
        public long timestamp = System.currentTimeMillis();

        public NaviEventItem(NaviCpuEvent naviCpuEvent, NaviMemEvent naviMemEvent) {
            this.cpu = naviCpuEvent;
            this.mem = naviMemEvent;
        }
    }

    @Keep
    public static class NaviCpuEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int core;
        /**
         * Overall CPU value that recordCpu adds to the running average.
         */
        public double cpu;
        public List<NaviCpuThread> threads;
    }

    @Keep
    public static class NaviMemEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public double codeMem;
        public int fdCount;
        public double graphicsMem;
        public double javaMem;
        public double nativeMem;
        public double otherMem;
        public double stackMem;
        public int threadCount;
        /**
         * Value that recordMem adds to the memory average. The other fields are only kept inside
         * the snapshot items.
         */
        public double total;
    }

    @Keep
    public static class NaviCpuThread {
        public static ChangeQuickRedirect changeQuickRedirect;
        public double cpu;
        public String name;
        public String originLine;
    }
}
