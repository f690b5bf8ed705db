/*
 * Runs the traffic work on one background HandlerThread: start() creates the thread and its
 * MonitorHandler, then posts three timed messages: sampling, reporting and cleanup. Sampling and
 * reporting re-post themselves after each run, so each forms its own repeating chain until stop()
 * removes the pending messages and quits the thread. Public calls such as collect(), record(),
 * report() and clear() only post messages. All sampler, collector, reporter and cleaner work
 * therefore runs one message at a time on that thread. The sampler and the collector share one
 * TrafficSummary snapshot.
 */
package com.meituan.qcs.android.perf.nettraffic.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.android.perf.nettraffic.NetTrafficInfo;
import com.meituan.qcs.android.perf.nettraffic.ReportFilter;
import com.meituan.qcs.android.perf.nettraffic.TrafficRecord;
import com.meituan.qcs.android.perf.nettraffic.bean.LeafTraffic;
import com.meituan.qcs.android.perf.nettraffic.bean.TrafficSummary;
import com.meituan.qcs.android.perf.nettraffic.core.command.ExpiredRecordCleaner;
import com.meituan.qcs.android.perf.nettraffic.core.command.ReportDispatcher;
import com.meituan.qcs.android.perf.nettraffic.core.command.TrafficCollector;
import com.meituan.qcs.android.perf.nettraffic.core.command.TrafficSampler;
import com.meituan.qcs.android.perf.nettraffic.tools.NetTrafficLog;

/**
 * Net Traffic monitoring
 */
public class TrafficMonitor {

    /**
     * Taken once when the class loads and handed to every sampler, so all monitors measure uptime
     * from the same origin.
     */
    private static final long startNanos = System.nanoTime();

    private ReportFilter settings;
    private NetTrafficStorage store;
    private Context context;
    private NetTrafficInfo.Factory callback;

    // 该时间内统计一次网络流量数据
    private long recordIntervalSeconds;
    // 该时间内上传一次网络流量数据
    private long reportIntervalSeconds;

    /**
     * Recreated on each start(); every message handler works on this thread's looper.
     */
    private HandlerThread handlerThread;
    private Handler handler;


    public TrafficMonitor(Context context,
                          ReportFilter settings,
                          long recordIntervalSeconds,
                          long reportIntervalSeconds,
                          NetTrafficInfo.Factory callback) {
        this.store = NetTrafficStorage.getInstance(context);
        this.settings = settings;
        this.context = context;
        this.callback = callback;
        this.recordIntervalSeconds = recordIntervalSeconds;
        this.reportIntervalSeconds = reportIntervalSeconds;
    }

    public void start(int delaySeconds) {
        // Removes pending messages and quits any previous thread, so a second start() does not
        // leave two thread chains running.
        stop();
        handlerThread = new HandlerThread("TrafficMonitorExecutor");
        handlerThread.start();
        // The handler must exist before the scheduling calls below, because record(), report() and
        // clear() return early while it is null.
        handler = new MonitorHandler(handlerThread.getLooper());
        // 开始定时统计
        record(delaySeconds, delaySeconds, recordIntervalSeconds * 1000);

        // 开始定时上报
        report(computeReportDelay() * 1000);

        // 5秒后清理过期记录
        clear(5000L);
    }

    public void stop() {
        if (handler != null) {
            handler.removeMessages(MonitorHandler.MSG_COLLECT);
            handler.removeMessages(MonitorHandler.MSG_RECORD);
            handler.removeMessages(MonitorHandler.MSG_REPORT);
            handler.removeMessages(MonitorHandler.MSG_CLEAR);
        }
        // Quitting drops whatever is still queued, so work posted after stop() is not run.
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    /**
     * Returns seconds until the next report, counting time already passed since the last stored
     * report. For example, an interval of 3600 with the last report 1000 s ago gives 2600.
     */
    private long computeReportDelay() {
        long currReportTime = ServerClock.getTime() / 1000;
        long lastReportTime = store.getLastReportTime();
        // On first run nothing is stored, so the current time is saved; elapsed stays 0 and the
        // full interval is waited.
        if (lastReportTime <= 0) {
            store.saveLastReportTime(currReportTime);
        }

        long elapsed = 0;
        // A stored time that is not before now, such as after a clock change, is treated as no
        // time elapsed.
        if (lastReportTime > 0 && lastReportTime < currReportTime) {
            elapsed = currReportTime - lastReportTime;
        }
        long delay = reportIntervalSeconds - elapsed;
        // Never waits less than 60 s. With an interval of 3600 and 3590 s elapsed, the result is
        // 60, not 10.
        return delay <= 60 ? 60 : delay;
    }

    public void collect(TrafficRecord traffic) {
        if (handler != null && traffic != null) {
            NetTrafficLog.logInfo("call collect -- " + traffic.getName());

            // The record is handed to the handler thread so that collecting never runs at the same
            // time as sampling on the shared snapshot.
            Message message = Message.obtain();
            message.what = MonitorHandler.MSG_COLLECT;
            message.obj = traffic;
            handler.sendMessage(message);
        }
    }

    public void record(int arg1, int arg2, long afterMillis) {
        if (handler == null) {
            return;
        }
        // Only one pending sampling message is kept; a new call replaces the existing chain's
        // timing instead of adding a second chain.
        if (handler.hasMessages(MonitorHandler.MSG_RECORD)) {
            handler.removeMessages(MonitorHandler.MSG_RECORD);
        }
        NetTrafficLog.logInfo("call record -- " + afterMillis);
        Message message = Message.obtain();
        message.what = MonitorHandler.MSG_RECORD;
        message.arg1 = arg1;
        message.arg2 = arg2;
        handler.sendMessageDelayed(message, afterMillis);
    }

    /**
     * Also replaces any pending report. The handler then re-arms the report every
     * reportIntervalSeconds.
     */
    public void report(long afterMillis) {
        if (handler == null) {
            return;
        }
        if (handler.hasMessages(MonitorHandler.MSG_REPORT)) {
            handler.removeMessages(MonitorHandler.MSG_REPORT);
        }
        NetTrafficLog.logInfo("call report -- " + afterMillis);
        handler.sendEmptyMessageDelayed(MonitorHandler.MSG_REPORT, afterMillis);
    }

    /**
     * Cleanup is one-shot: the handler does not re-post it, so it runs only when clear() or
     * checkExpired() is called.
     */
    public void clear(long afterMillis) {
        if (handler == null) {
            return;
        }
        if (handler.hasMessages(MonitorHandler.MSG_CLEAR)) {
            handler.removeMessages(MonitorHandler.MSG_CLEAR);
        }
        NetTrafficLog.logInfo("call clear -- " + afterMillis);
        handler.sendEmptyMessageDelayed(MonitorHandler.MSG_CLEAR, afterMillis);
    }

    /**
     * Samples now under the last network type, continues sampling under the current one, then
     * reports.
     */
    public void onSchedule(int lastNetworkType, int currentNetworkType, long currentTimeMillis) {
        // A delay of 0 runs the sample and the report as soon as the handler thread is free; the
        // timed chains restart from here.
        record(lastNetworkType, currentNetworkType, 0L);
        report(0L);
    }

    public void checkExpired(long currentMillis) {
        // Runs cleanup as soon as possible rather than after the start-up delay.
        clear(0L);
    }

    /**
     * 处理逻辑的handler
     */
    @SuppressLint("HandlerLeak")
    private class MonitorHandler extends Handler {
        private static final int MSG_COLLECT = 0x001;
        private static final int MSG_RECORD = 0x002;
        private static final int MSG_REPORT = 0x003;
        private static final int MSG_CLEAR = 0x004;

        /**
         * One instance, given to both the sampler and the collector, so both work on the same
         * summary.
         */
        private TrafficSummary snapshot;
        public ReportDispatcher reporter;
        public TrafficSampler sampler;
        public ExpiredRecordCleaner cleaner;
        public TrafficCollector collector;

        public MonitorHandler(Looper looper) {
            super(looper);
            this.snapshot = new TrafficSummary(0, 0);
            this.reporter = new ReportDispatcher(settings, store);
            this.sampler = new TrafficSampler(context, snapshot, store, startNanos, recordIntervalSeconds);
            this.cleaner = new ExpiredRecordCleaner(store);
            this.collector = new TrafficCollector(snapshot);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Samples with arg1, then posts the next round carrying arg2 in both arguments, so
                // later rounds use that second value.
                case MSG_RECORD:
                    sampler.save(msg.arg1);
                    Message next = new Message();
                    next.what = MSG_RECORD;
                    next.arg1 = msg.arg2;
                    next.arg2 = msg.arg2;
                    sendMessageDelayed(next, recordIntervalSeconds * 1000);
                    break;
                // Reports, then schedules the next report one full interval later, independent of
                // computeReportDelay().
                case MSG_REPORT:
                    reporter.triggerReport();
                    sendEmptyMessageDelayed(MSG_REPORT, reportIntervalSeconds * 1000);
                    break;
                case MSG_CLEAR:
                    cleaner.clearExpired();
                    break;
                // Wraps the record into a LeafTraffic marked unreported and carrying the factory,
                // then adds it to the shared snapshot.
                case MSG_COLLECT:
                    if (msg.obj != null) {
                        TrafficRecord traffic = (TrafficRecord)msg.obj;
                        LeafTraffic leaf = new LeafTraffic(traffic.getName(), traffic.getStartTime(), traffic.getEndTime());
                        leaf.setReported(false);
                        leaf.setNodeFactory(callback);
                        collector.collect(leaf);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
