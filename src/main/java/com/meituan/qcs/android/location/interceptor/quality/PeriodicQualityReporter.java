/*
 * Reports location-quality statistics from a LocationQualityCollector to subclasses through
 * onReport, both on a fixed timer (five minutes by default) and whenever the collector calls back
 * onQualityReport. start or startWithInterval builds a new collector, records its baseline counts
 * and the current time, registers this object and the client, then arms a timer on a shared
 * scheduled pool that posts the report to the main-thread handler. Each report is stamped with the
 * seconds since the previous one, after which the collector's counters are reset so the next
 * report covers only the new period. stop sends a last report, detaches from the collector and
 * cancels the timer.
 */
package com.meituan.qcs.android.location.interceptor.quality;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.android.location.client.QcsLocationClient;
import com.meituan.qcs.android.location.interceptor.quality.utils.ExecutorPools;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 周期性上报定位质量统计的基类
 * 每固定时间间隔上报一次定位质量数据
 */
public abstract class PeriodicQualityReporter implements QualityCallback {

    // 周期间隔：5 分钟
    private static final long REPORT_INTERVAL_MS = 5 * 60 * 1000L;

    private Context context;
    /**
     * Bound to the main looper, so timer-driven reports and their onReport calls run on the main
     * thread.
     */
    private Handler handler;
    /**
     * Null before start and after stop; sessionClient is the client registered with it and is used
     * to detach it when a new session replaces it.
     */
    private LocationQualityCollector session;
    private QcsLocationClient sessionClient;
    /**
     * Non-null while the timer is armed; schedulePeriodic uses this to avoid arming a second one.
     */
    private ScheduledFuture<?> periodicTask;

    protected long lastUpdateTime;
    /**
     * Set from the baseline at session start and from each onQualityReport; timer-driven reports
     * do not change them.
     */
    protected int gpsCount;
    protected int cellCount;
    protected int wifiCount;

    private Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            // The session may have been ended by stop after the pool posted this runnable.
            if (session == null) {
                return;
            }
            QualityStats stats = session.getQuality();
            updateStats(stats, ServerClock.currentTimeMillis());
            // Reset after reporting so the next period's counts start from zero.
            session.resetCounters();
        }
    };

    public PeriodicQualityReporter(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void start(QcsLocationClient client) {
        beginSession(client, REPORT_INTERVAL_MS, reportRunnable);
    }

    public void startWithInterval(QcsLocationClient client, long intervalMs) {
        beginSession(client, intervalMs, reportRunnable);
    }

    public void stop(QcsLocationClient client) {
        if (session != null) {
            // The final partial-period report must come before endSession, which resets and clears
            // the session.
            QualityStats stats = session.getQuality();
            updateStats(stats, ServerClock.currentTimeMillis());
        }
        endSession(client);
        if (handler != null) {
            // Drops a timer report already posted to the main thread but not yet run.
            handler.removeCallbacks(reportRunnable);
        }
    }

    private void beginSession(QcsLocationClient client, long intervalMs, Runnable task) {
        // Detaches the old collector first so it stops calling back into this reporter.
        if (session != null) {
            session.removeListener(this);
            session.removeClient(sessionClient);
        }
        sessionClient = client;
        session = new LocationQualityCollector(context);
        QualityStats baseQuality = session.getQuality();
        copyStats(baseQuality);
        lastUpdateTime = ServerClock.currentTimeMillis();
        session.addListener(this);
        session.addClient(client);
        // If a timer is already armed, it keeps its earlier interval.
        schedulePeriodic(intervalMs, task);
    }

    private void copyStats(QualityStats stats) {
        gpsCount = stats.getGpsCount();
        cellCount = stats.getCellCount();
        wifiCount = stats.getWifiCount();
    }

    private void endSession(QcsLocationClient client) {
        cancelPeriodic();
        if (session != null) {
            session.resetCounters();
            session.removeListener(this);
            session.removeClient(client);
            session = null;
        }
    }

    private void schedulePeriodic(long intervalMs, Runnable task) {
        if (periodicTask != null) {
            return;
        }
        // The first run comes one full interval after scheduling, not at once.
        periodicTask = ExecutorPools.scheduledPool.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                handler.post(task);
            }
        }, intervalMs, intervalMs, TimeUnit.MILLISECONDS);
    }

    private void cancelPeriodic() {
        if (periodicTask != null) {
            periodicTask.cancel(true);
            periodicTask = null;
        }
    }

    @Override
    public void onQualityReport(QualityStats stats, String bssid, int rssi) {
        updateStats(stats, ServerClock.currentTimeMillis());
        copyStats(stats);
        if (session != null) {
            session.resetCounters();
        }
    }

    // 以距上次上报的时间差（秒，向上取整）填充统计后上报
    public void updateStats(QualityStats stats, long clientTs) {
        // Example: lastUpdateTime 1000 and clientTs 4500 give 3.5 seconds, stored as 4; abs keeps
        // the value positive if the clock moved backwards.
        double durationSeconds = Math.abs(clientTs - lastUpdateTime) * 1.0 / 1000.0;
        stats.setDurationSeconds((int) Math.ceil(durationSeconds));
        onReport(stats);
        lastUpdateTime = clientTs;
    }

    public abstract void onReport(QualityStats qualityStats);
}
