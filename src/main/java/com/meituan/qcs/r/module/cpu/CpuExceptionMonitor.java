/*
 * Runs a periodic CPU check on its own HandlerThread and hands each check to a CpuRecorder, which
 * is also given the limits and is started and stopped from here. start reads limits from
 * CpuMonitor.limitConfig, copies them into the recorder, builds the thread and handler, then
 * queues the first MSG_CHECK; each handled MSG_CHECK calls checkAndReport with fresh event params
 * and queues the next one, so the checks form a self-renewing chain. MSG_STOP stops the recorder
 * on that same thread. The singleton is built lazily by a holder class, and CpuMonitor.limitConfig
 * must be set before start because applyConfig reads it.
 */
package com.meituan.qcs.r.module.cpu;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.QcsLogger;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class CpuExceptionMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Placed as the type entry of every event params map passed to checkAndReport.
     */
    public static final String EVENT_TYPE = "mobile.qcs.cpu.thread.exception";
    public static final int MSG_CHECK = 1;
    public static final int MSG_STOP = 2;
    /**
     * Lower bound for the check interval: one minute.
     */
    private static final long DEFAULT_INTERVAL_MILLIS = 60000;
    private static final String TAG = "CpuExceptionMonitorInstance";
    private CpuRecorder cpuRecorder;
    private Handler handler;
    private HandlerThread monitorThread;
    /**
     * Delay between MSG_CHECK runs, also sent as timeIntervalMillisecond in each event.
     */
    private int jiffIntervalMillis;
    /**
     * Only handed to the recorder; this class schedules nothing by it.
     */
    private int reportIntervalMillis;
    private int traceCountLimit;
    private int allIntervalJiffiesLimit;
    private int singleIntervalJiffiesLimit;
    
    private CpuExceptionMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7db02ddf85b40fb57fbcc30122ff440", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f7db02ddf85b40fb57fbcc30122ff440");
            return;
        }
        // The one recorder lives across restarts, so each start only updates its limits and start
        // time.
        cpuRecorder = new CpuRecorder();
    }
    public static CpuExceptionMonitor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "688f21317c55a4d61daeec02f7f74d85", 4611686018427387904L)) {
            return (CpuExceptionMonitor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "688f21317c55a4d61daeec02f7f74d85");
        }
        return SingletonHolder.getInstance();
    }
    /**
     * The nested class loads on the first getInstance call, and class initialization builds the
     * monitor exactly once at that point.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final CpuExceptionMonitor INSTANCE = new CpuExceptionMonitor();
        
        public static CpuExceptionMonitor getInstance() {
            return INSTANCE;
        }
     }
    public void warmUp() {

    }
    /**
     * When a handler already exists, the old check chain is stopped first and its thread is quit
     * and awaited, so two chains never run together. Then config is reread and a new thread and
     * handler are built. The exemption call
     * comes before startMonitoring, and its return value is not used.
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f0b9b71fbbf90518250459814a0a76a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f0b9b71fbbf90518250459814a0a76a9");
        } else if (this.handler != null) {
            stopMonitoring();
            // quitSafely still delivers messages already due, such as the MSG_STOP just sent, so
            // the recorder stops on the old thread before its looper exits; delayed messages are
            // dropped.
            this.monitorThread.quitSafely();
            try {
                // Waiting for the old thread means its recorder stop has finished before
                // startMonitoring below starts the recorder again.
                this.monitorThread.join();
            } catch (InterruptedException e) {
                // On interrupt the wait ends early and the flag is restored; the restart continues
                // anyway.
                Thread.currentThread().interrupt();
            }
            applyConfig();
            pushConfigToRecorder();
            initHandler();
            HiddenApiBypass.getExemptionStatus();
            startMonitoring();
        } else {
            // First start: the same steps as the restart branch, without the teardown.
            applyConfig();
            pushConfigToRecorder();
            initHandler();
            HiddenApiBypass.getExemptionStatus();
            startMonitoring();
        }
    }
    private void applyConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "33e91b4bf46f799feee016f904669a25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "33e91b4bf46f799feee016f904669a25");
        } else {
            // Every limit is reread on each start, so a changed limitConfig takes effect only at
            // the next start.
            this.traceCountLimit = CpuMonitor.limitConfig.getTraceCountLimit();
            this.allIntervalJiffiesLimit = CpuMonitor.limitConfig.getAllIntervalJiffiesLimit();
            this.singleIntervalJiffiesLimit = CpuMonitor.limitConfig.getSingleIntervalJiffiesLimit();
            // The sampling interval never goes below one minute
            this.jiffIntervalMillis = (int) Math.max(CpuMonitor.limitConfig.getJiffIntervalMillis(), DEFAULT_INTERVAL_MILLIS);
            // Taken as is, with no floor.
            this.reportIntervalMillis = CpuMonitor.limitConfig.getReportIntervalMillis();
            String config = "CpuConfig: traceCountLimit: " + this.traceCountLimit + "allIntervalJiffiesLimit: " + this.allIntervalJiffiesLimit + "singleIntervalTotalJiffiesLimit: " + this.singleIntervalJiffiesLimit + "jiffSingleTimeInterval: " + this.jiffIntervalMillis + "reportJiffTimeInterval: " + this.reportIntervalMillis;
            // Logs the applied values once per start.
            CarrierLogger.logEventDefault("cpu_monitor", "cpu_monitor_config", "config: " + config);
        }
    }
    private void pushConfigToRecorder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6817977f52939416f6c9bbd5a45b5b69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6817977f52939416f6c9bbd5a45b5b69");
        } else {
            // Must run after applyConfig, or the recorder gets the previous start's values, or
            // zeros on the first start.
            this.cpuRecorder.setAllIntervalJiffiesLimit(this.allIntervalJiffiesLimit);
            this.cpuRecorder.setSingleIntervalJiffiesLimit(this.singleIntervalJiffiesLimit);
            this.cpuRecorder.setReportIntervalMillis(this.reportIntervalMillis);
            this.cpuRecorder.setTraceCountLimit(this.traceCountLimit);
        }
    }
    private void initHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "90b3dcdefd5011adb1c5fd05c1a44059", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "90b3dcdefd5011adb1c5fd05c1a44059");
            return;
        }
        // A new thread for each start; any earlier one was quit and joined in start.
        this.monitorThread = new HandlerThread("qcs-thread-cpu-monitor");
        this.monitorThread.start();
        // Bound to the monitor thread's looper, so every checkAndReport and every recorder stop
        // runs on that single thread.
        this.handler = new Handler(this.monitorThread.getLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(@NonNull Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "1e11ae3e46b8732c0a357608efeacbe8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "1e11ae3e46b8732c0a357608efeacbe8");
                    return;
                }
                switch (msg.what) {
                    case MSG_CHECK:
                        try {
                            // Params are rebuilt for each check so the page entry names the
                            // activity on top at that moment.
                            CpuExceptionMonitor.this.cpuRecorder.checkAndReport(CpuExceptionMonitor.this.createEventParams(CpuExceptionMonitor.EVENT_TYPE, CpuExceptionMonitor.this.jiffIntervalMillis));
                            // The next check is queued only after this one returns, so the
                            // interval is measured from the end of each check.
                            CpuExceptionMonitor.this.handler.sendEmptyMessageDelayed(MSG_CHECK, CpuExceptionMonitor.this.jiffIntervalMillis);
                            break;
                        } catch (Throwable throwable) {
                            // A throw skips the reschedule above, so no further MSG_CHECK is
                            // queued and checks stay stopped until start runs again.
                            throwable.printStackTrace();
                            break;
                        }
                    case MSG_STOP:
                        // Handled in queue order, after any check already running on this thread.
                        CpuExceptionMonitor.this.stopRecording();
                        break;
                }
                // Reached for every message; values of what other than the two cases only reach
                // the base handler.
                super.handleMessage(msg);
            }
        };
    }
    private HashMap<String, String> createEventParams(String eventType, int traceInterval) {
        if (PatchProxy.isSupport(new Object[]{eventType, new Integer(traceInterval)}, this, changeQuickRedirect, false, "7be198c9f98a45a7a2bfadfa8bb71deb", 4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[]{eventType, new Integer(traceInterval)}, this, changeQuickRedirect, false, "7be198c9f98a45a7a2bfadfa8bb71deb");
        }
        // Example: with a 60000 interval and an activity on top, the map is type = EVENT_TYPE,
        // timeIntervalMillisecond = "60000", page = that activity's class name relative to its
        // package.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", eventType);
        map.put("timeIntervalMillisecond", String.valueOf(traceInterval));
        // page is left out when getTopActivity returns null.
        if (ForegroundTracker.getInstance().getTopActivity() != null) {
            map.put("page", ForegroundTracker.getInstance().getTopActivity().getLocalClassName());
        }
        return map;
    }
    private void startMonitoring() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8659a80777a34e2af9152dbd7c166594", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8659a80777a34e2af9152dbd7c166594");
            return;
        }
        // The first check comes one interval after start, so at least a minute passes before any
        // check runs.
        this.handler.sendEmptyMessageDelayed(MSG_CHECK, this.jiffIntervalMillis);
        this.cpuRecorder.setStartTime(System.currentTimeMillis());
        // The recorder starts last, after its limits and start time are set, completing the order
        // applyConfig, pushConfigToRecorder, setStartTime, start.
        this.cpuRecorder.start();
        QcsLogger.trace(TAG, "turnOnHookAndStartSimple");
    }
    private void stopMonitoring() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5bdde2ef6e9edc883c67dbaf57cbdaae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5bdde2ef6e9edc883c67dbaf57cbdaae");
            return;
        }
        // MSG_STOP is queued before MSG_CHECK is removed; removeMessages drops only MSG_CHECK, so
        // the stop request stays queued.
        this.handler.sendEmptyMessage(MSG_STOP);
        this.handler.removeMessages(MSG_CHECK);
        QcsLogger.trace(TAG, "turnOffHookAndStopSimple");
    }
    private void stopRecording() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aaa165bfeaa7e230ec6d3f17d676b653", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aaa165bfeaa7e230ec6d3f17d676b653");
        } else {
            // Reached only from the MSG_STOP case, so it runs on the monitor thread.
            this.cpuRecorder.stop();
        }
    }

}
