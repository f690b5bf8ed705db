/*
 * Drives CPU sampling for the app: each doSample call takes one usage reading from a CpuReader and
 * feeds it to every active target. The targets are the sampler for the current activity, an
 * optional whole-process sampler, and any samplers started by name. The activity sampler lives
 * from onPageStart to onPageStop, and named samplers live from startPageSampler to
 * stopPageSampler; each stop hands the finished CpuMetric to MetricsCache. The process sampler is
 * not flushed here and is read through getProcessSampler. A negative reading or a missing file
 * turns sampling off for the life of this object.
 */
package com.meituan.metrics.sampler.cpu;

import android.app.Activity;

import com.meituan.android.common.metricx.helpers.StartupTracker;
import com.meituan.crashreporter.ExceptionReporter;
import com.meituan.metrics.cache.MetricsCache;
import com.meituan.metrics.config.LocalConfig;
import com.meituan.metrics.config.RemoteConfig;
import com.meituan.metrics.lifecycle.LifecycleManager;
import com.meituan.metrics.sampler.FingerprintHook;
import com.meituan.metrics.util.PageUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CpuMonitor implements FingerprintHook {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Once set, doSample returns at once; nothing in this class clears it.
     */
    private boolean disabled;

    private double lastCpuUsage;

    private ProcessCpuSampler processSampler;

    private CpuMetric pageSampler;

    private ConcurrentHashMap<String, CpuMetric> pageSamplers;

    private CpuReader cpuReader;

    public CpuMonitor(boolean processSamplerEnable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(processSamplerEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(processSamplerEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "");
            return;
        }
        disabled = false;
        pageSamplers = new ConcurrentHashMap<>();
        // The reader is chosen once, by SDK level, and keeps its own baseline between reads.
        cpuReader = CpuReaderFactory.createReader();

        if (processSamplerEnable) {
            startProcessSampler();
        }
    }

    public void startProcessSampler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // Keeps an existing sampler and its samples; restartProcessSampler is the call that
        // replaces it.
        if (this.processSampler == null) {
            this.processSampler = new ProcessCpuSampler(ProcessUtils.getCurrentProcessName());
            this.processSampler.setAppState(LifecycleManager.getInstance().getAppState());
        }
    }

    /**
     * Drops the sampler without flushing it, so its samples are lost unless fetched first through
     * getProcessSampler.
     */
    public void stopProcessSampler(){
        this.processSampler = null;
    }

    public ProcessCpuSampler getProcessSampler(){
        return processSampler;
    }

    public void restartProcessSampler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // Only replaces a sampler that is already running, so after stopProcessSampler this does
        // nothing; the new sampler starts with zero samples.
        if (processSampler != null) {
            processSampler = new ProcessCpuSampler(ProcessUtils.getCurrentProcessName());
            processSampler.setAppState(LifecycleManager.getInstance().getAppState());
        }
    }

    @Override
    public void onPageStart(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "");
            return;
        }
        String pageName = PageUtil.getPageName(activity, StartupTracker.getInstance().getCurrentPage());
        boolean sampleEnable = LocalConfig.getInstance().isCpuSampleEnabled(pageName);
        // Sampling needs both the remote and the local switch on for this page; otherwise any
        // sampler left from an earlier page is discarded unflushed and the last reading reset to
        // 0.
        if (RemoteConfig.getInstance().isPageSampleEnabled(pageName) && sampleEnable) {
            // Replaces any earlier activity sampler without flushing it, which happens when
            // onPageStop was not called in between.
            pageSampler = new CpuMetric(pageName);
            pageSampler.type = 2;
            pageSampler.setAppState(LifecycleManager.getInstance().getAppState());
            pageSampler.setPageState(LifecycleManager.getInstance().getPageState());
        } else {
            lastCpuUsage = 0;
            pageSampler = null;
        }
    }

    @Override
    public void onPageStop(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "");
            return;
        }
        if (pageSampler == null || cpuReader == null) {
            return;
        }
        pageSampler.extraTags = PageUtil.getPageTags(activity, "");
        MetricsCache.getInstance().add(pageSampler);
        pageSampler = null;
    }

    @Override
    public void doSample() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        if (disabled || cpuReader == null) {
            return;
        }
        // With no target the reader is not called, so a delta-based reader keeps its old baseline
        // and the next reading spans the whole idle gap.
        if (pageSampler == null && processSampler == null && pageSamplers.size() == 0) {
            return;
        }
        try {
            double cpuUsage = cpuReader.readCpuUsage();
            // A negative reading, such as ProcStatCpuReader gives for stat lines that are too
            // short, turns sampling off for good.
            if (cpuUsage < 0) {
                disabled = true;
                return;
            }

            lastCpuUsage = cpuUsage;
            if (pageSampler != null) {
                pageSampler.addSample(lastCpuUsage);
            }
            if (processSampler != null) {
                processSampler.addSample(lastCpuUsage);
            }
            if (pageSamplers.size() > 0) {
                for (CpuMetric sampler : pageSamplers.values()) {
                    sampler.addSample(lastCpuUsage);
                }
            }
        } catch (Throwable th) {
            // A missing proc file disables sampling; other failures are only reported, and the
            // next call tries again.
            if (th instanceof FileNotFoundException) {
                disabled = true;
            }
            ExceptionReporter.reportException(th, 1, "metrics_cpu_sampler", false);
        }
    }

    @Override
    public double getSampleValue() {
        return lastCpuUsage;
    }

    public void startPageSampler(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "");
            return;
        }
        CpuMetric sampler = new CpuMetric(name);
        sampler.type = 2;
        sampler.setAppState(LifecycleManager.getInstance().getAppState());
        // A second start with the same name replaces the running sampler and discards its samples.
        pageSamplers.put(name, sampler);
    }

    public void stopPageSampler(String name, Map<String, Object> tag) {
        if (PatchProxy.isSupport(new Object[]{name, tag}, this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{name, tag}, this, changeQuickRedirect, false, "");
            return;
        }
        // Unknown names are ignored; a null tag map becomes an empty map, so extraTags is never
        // null on this path.
        if (pageSamplers.containsKey(name)) {
            CpuMetric sampler = pageSamplers.get(name);
            sampler.extraTags = tag == null ? new HashMap<String, Object>() : tag;
            MetricsCache.getInstance().add(sampler);
            pageSamplers.remove(name);
        }
    }
}
