/*
 * Periodically samples CPU and memory on a dedicated background thread, and reports the collected
 * data when sampling stops. The constructor installs a default config and the two samplers. init
 * swaps in a real config and starts traffic sampling through StreamManager. start builds a fresh
 * NaviEvent, starts the thread and queues the first tick. Each tick runs every sampler into the
 * shared NaviEvent, calls its sample step and queues the next tick, so the ticks form a
 * self-renewing chain. stop ends the chain, then reports and records the event on the caller's
 * thread. Call init before start, because the default config has enable false and start would
 * return at once.
 */
package com.meituan.sankuai.navisdk.infrastructure.report.performance;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.report.performance.sampler.NaviSampler;
import com.meituan.sankuai.navisdk.infrastructure.report.performance.sampler.cpu.NaviCpuSampler;
import com.meituan.sankuai.navisdk.infrastructure.report.performance.sampler.mem.NaviMemSampler;
import com.meituan.sankuai.navisdk.infrastructure.report.performance.sampler.stream.StreamManager;
import com.meituan.sankuai.navisdk.init.NaviInit;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NaviPerfSampleManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Default period in seconds, used until init supplies one; NaviSampleHandler.sample multiplies
     * it by 1000, so 5 becomes a 5000 ms delay.
     */
    private static final int SAMPLE_INTERVAL = 5;//性能采样间隔

    /**
     * Filled once in the constructor, CPU first and then memory; each tick calls the samplers in
     * that order.
     */
    private List<NaviSampler> samplers;
    private PerformanceConfig performanceConfig;
    /**
     * Accumulator that the samplers write on the sampling thread and that stop reports on the
     * caller's thread; every call to start replaces it with a new instance.
     */
    private NaviEvent naviEvent;

    //采样间隔
    private int sampleInterval;

    /**
     * 采样线程相关
     */
    private HandlerThread handlerThread;
    /**
     * Bound to handlerThread's looper, so its messages run on that thread; stop clears both
     * fields.
     */
    private NaviSampleHandler sampleHandler;

    public NaviPerfSampleManager() {
        Object[] objects = new Object[0];
        // When PatchProxy reports a replacement for this method, the call is dispatched to it and
        // the body is skipped; the same guard runs in every method in these files.
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "1e8057096123e74327f946cdf275d241", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "1e8057096123e74327f946cdf275d241");
            return;
        }
        // A fresh config has every flag false and every number zero, so start does nothing until
        // init provides a config with enable set.
        performanceConfig = new PerformanceConfig();
        samplers = new ArrayList<>();
        sampleInterval = SAMPLE_INTERVAL;
        // 初始化采样器
        samplers.add(new NaviCpuSampler());
        samplers.add(new NaviMemSampler());
    }

    public void init(PerformanceConfig performanceConfig) {
        Object[] objects = new Object[]{performanceConfig};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "cf01cf1d25fe32d892f6cfea967dfaf8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "cf01cf1d25fe32d892f6cfea967dfaf8");
            return;
        }
        // A null config leaves the previous config and interval in place and does not start
        // traffic sampling.
        if (performanceConfig == null) {
            return;
        }
        try {
            this.performanceConfig = performanceConfig;
            // Taken as given, in seconds: 10 gives a 10000 ms delay per tick, and 0 queues each
            // tick with no delay.
            this.sampleInterval = performanceConfig.sampleInterval;
            // Traffic sampling is started here, from init. It is controlled by trafficEnable in
            // the config passed to StreamManager, not by enable.
            startTrafficSample();
        } catch (Throwable e) {
        }
    }

    public void start() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "ea3f5661ea4c832b800199dfc68e8724", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "ea3f5661ea4c832b800199dfc68e8724");
            return;
        }
        try {
            // A missing config or enable false leaves the thread, handler and event unset.
            if (performanceConfig == null || !performanceConfig.enable) {
                return;
            }
            naviEvent = new NaviEvent(performanceConfig);
            handlerThread = new HandlerThread("mt_navi_perf_sample");
            handlerThread.start();
            // handlerThread must already be started, as it is on the line above, because getLooper
            // waits for the looper to be prepared and returns null on a thread that was never
            // started.
            sampleHandler = new NaviSampleHandler(handlerThread.getLooper());
            // Queues the first tick one interval from now instead of sampling at once; the
            // out-of-date file cleanup that follows uses the config's localFileInterval.
            sampleHandler.sample();
            // 删除过期文件
            NaviPerfFileManager.getInstance().deleteOutOfDateFile(NaviInit.getContext(), performanceConfig.localFileInterval);
        } catch (Throwable e) {
        }
    }

    private void startTrafficSample() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "813bc92b62013d022efb535aee559ac2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "813bc92b62013d022efb535aee559ac2");
            return;
        }
        // Copies the four traffic fields from the performance config into the form StreamManager
        // takes.
        StreamManager.TrafficConfig trafficConfig = new StreamManager.TrafficConfig();
        trafficConfig.enable = performanceConfig.trafficEnable;
        trafficConfig.duration = performanceConfig.trafficDuration;
        trafficConfig.url = performanceConfig.trafficUrls;
        trafficConfig.reportAllToS3 = performanceConfig.reportAllToS3;
        StreamManager.getInstance().start(trafficConfig);
    }

    public void stop() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "731b7ae158e8110ee1cfe0027a0b4b2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "731b7ae158e8110ee1cfe0027a0b4b2e");
            return;
        }
        try {
            // Quitting the looper discards its queued messages, so no further tick runs; the
            // handler's removeMessages below clears MSG_SAMPLE as well.
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
            if (sampleHandler != null) {
                sampleHandler.stop();
                sampleHandler = null;
            }
            // Reporting happens after sampling has been shut down and runs on the thread that
            // called stop; it uses the NaviEvent created by start.
            handleEvent();
        } catch (Throwable e) {
        }
    }

    private void handleEvent() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "53143e4fc126a7199392990cea268fc5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "53143e4fc126a7199392990cea268fc5");
            return;
        }
        // Reports first, then records the sample data, both from the same NaviEvent.
        naviEvent.report();
        naviEvent.recordSampleData();
    }

    @Keep
    public static class PerformanceConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean enable;// 是否开启性能采样
        public boolean cpuEnable;// 是否开启cpu采样
        public boolean memEnable;// 是否开启内存采样
        public int sampleInterval;// 采样间隔，单位：秒
        public boolean trafficEnable;
        public long trafficDuration;
        public List<String> trafficUrls;
        public boolean reportAllToS3;// 是否上报所有性能数据到S3
        public boolean enableMemFromDebug; //是否开启内存debug监控
        //保留监控数据的时间间隔
        public int localFileInterval;
    }

    /**
     * Drives the sampling loop on handlerThread: one MSG_SAMPLE is kept pending, and handling it
     * queues the next one.
     */
    private class NaviSampleHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final int MSG_SAMPLE = 1;

        public NaviSampleHandler(Looper looper) {
            super(looper);
            Object[] objects = new Object[]{NaviPerfSampleManager.this, looper};
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "b3261241fc0878e3ccdebb2de0581a69", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "b3261241fc0878e3ccdebb2de0581a69");
                return;
            }
        }

        public void sample() {
            Object[] objects = new Object[0];
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "3cbed5a4d06febb01484d448e8ac4621", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "3cbed5a4d06febb01484d448e8ac4621");
                return;
            }
            // The delay is computed from sampleInterval on every call, so each tick uses the
            // interval in effect at that moment; with 5 seconds this posts at 5000 ms.
            sendEmptyMessageDelayed(MSG_SAMPLE, sampleInterval * 1000);
        }

        public void stop() {
            Object[] objects = new Object[0];
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "4558d77e51b832fd1959485b99898612", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "4558d77e51b832fd1959485b99898612");
                return;
            }
            // Removes every pending MSG_SAMPLE, the only message ever posted to this handler.
            removeMessages(MSG_SAMPLE);
        }

        @Override
        public void handleMessage(@NonNull @NotNull Message msg) {
            Object[] objects = new Object[]{msg};
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "5fb979a58993d809f85d325f6bf9779f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "5fb979a58993d809f85d325f6bf9779f");
                return;
            }
            // The base Handler implementation does nothing, so this call has no effect on the
            // tick.
            super.handleMessage(msg);
            try {
                if (msg.what == MSG_SAMPLE) {
                    // Each sampler writes into the shared naviEvent using the current config.
                    for (NaviSampler sampler : samplers) {
                        sampler.sample(naviEvent, performanceConfig);
                    }
                    //记录采样数据
                    naviEvent.sample();
                    // Queues the next tick only after the samplers and naviEvent.sample() return.
                    // A throw from any of them is caught below and skips this line, so no further
                    // tick is queued.
                    sample();
                }
            } catch (Throwable e) {
            }
        }
    }
}
