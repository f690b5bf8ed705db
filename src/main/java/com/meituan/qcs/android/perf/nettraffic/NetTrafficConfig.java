/*
 * Holds the settings NetTrafficImpl.init reads: report interval and expiry in seconds, the report
 * listener, an enabled flag and the factory that builds traffic groups. Defaults are 600 s
 * interval, 43200 s expiry, enabled, and a PatternFactory. The fields are public, so direct writes
 * bypass the setters' range checks.
 */
package com.meituan.qcs.android.perf.nettraffic;

import android.support.annotation.Nullable;

import com.meituan.qcs.android.perf.nettraffic.pattern.PatternFactory;

/**
 * 流量统计库配置项
 */
public class NetTrafficConfig {
    private static final long DEFAULT_REPORT_INTERVAL_SEC = 10 * 60; // 10 min
    private static final long DEFAULT_EXPIRE_SEC = 12 * 60 * 60; // 12 hour

    public long reportIntervalSec;
    public long expireSec;
    /**
     * init rejects a config whose listener is null, so this must be set before init.
     */
    public ReportFilter listener;
    /**
     * When false, init skips TimeSync.init but still builds and starts the monitor.
     */
    public boolean enabled;
    public NetTrafficInfo.Factory factory;

    public NetTrafficConfig() {
        this.reportIntervalSec = DEFAULT_REPORT_INTERVAL_SEC;
        this.expireSec = DEFAULT_EXPIRE_SEC;
        this.enabled = true;

        this.factory = new PatternFactory();
    }

    /**
     * 设置上报间隔，最小值为 1
     *
     * @param reportIntervalSec 上报间隔，秒
     */
    public void setReportIntervalSec(long reportIntervalSec) {
        // Zero or negative throws; 1 is the smallest accepted value.
        if (reportIntervalSec <= 0) {
            throw new IllegalArgumentException("param should larger than 0");
        }
        this.reportIntervalSec = reportIntervalSec;
    }

    /**
     * 设置过期时间
     *
     * @param expireSec 过期时间，秒
     */
    public void setExpireSec(long expireSec) {
        if (expireSec <= 0) {
            throw new IllegalArgumentException("param should larger than 0");
        }
        this.expireSec = expireSec;
    }

    /**
     * 是否开启，默认开启
     *
     * @param enabled 开启与否
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 设置监听
     */
    public void setListener(ReportFilter listener) {
        this.listener = listener;
    }

    /**
     * 自定义链路工厂类
     */
    public void setFactory(@Nullable NetTrafficInfo.Factory factory) {
        // Unlike the constructor default, null is accepted here and passed on to TrafficMonitor as
        // it is.
        this.factory = factory;
    }
}
