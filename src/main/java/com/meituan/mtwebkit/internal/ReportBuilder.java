/*
 * Tags are collected through chained put calls. Each report method then sends one metric through
 * report, which builds a kitefly Log with the metric name as both its name and its tag, sets the
 * value, adds the collected tags and passes the Log to BabelReporter. The tags stay in the
 * builder, so every report made from one builder carries the same tags.
 */
package com.meituan.mtwebkit.internal;

import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.babel.BabelReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * One metric of the web view kernel with its tags: each report names the metric and its value
 * and hands them, with the tags, to the log reporter.
 */
public final class ReportBuilder {

    /**
     * A later put with the same key replaces the earlier value.
     */
    private final Map<String, Object> tags = new HashMap<>();

    public ReportBuilder put(String key, String value) {
        tags.put(key, value);
        return this;
    }

    public void reportStartupMode(int mode) {
        report("mtwebview_startup_mode", mode);
    }

    public void reportStartupModeDistribution(int mode) {
        report("mtwebview_startup_mode_distribution", mode);
    }

    public void reportSystemWebViewInstanceTime(long time) {
        report("mtwebview_system_instance_time", time);
    }

    public void reportStartUpTime(long time) {
        report("mtwebview_startup_time", time);
    }

    public void reportDynamicLoadTime(long time) {
        report("mtwebview_dynamic_load_time", time);
    }

    public void reportCreateTime(long time) {
        report("mtwebview_create_time", time);
    }

    public void reportInitTime(long time) {
        report("mtwebview_init_time", time);
    }

    /**
     * Reports with no quantity of their own send the fixed value 1.
     */
    public void reportCheckUpdate() {
        report("mtwebview_checkupdate", 1);
    }

    public void reportPreloadTime(long time) {
        report("mtwebview_preload_time", time);
    }

    public void reportT3Env() {
        report("mtwebview_t3env", 1);
    }

    public void reportRenderProcessGone() {
        report("mtwebview_render_process_gone", 1);
    }

    /**
     * int and long arguments widen to double here; a long above 2^53 can lose precision.
     */
    private void report(String metric, double value) {
        BabelReporter.report(new Log.Builder(metric).tag(metric).value(value).optional(tags).build());
    }
}
