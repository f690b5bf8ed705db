/*
 * A process-wide singleton that passes each report to a default reporter and then to an optional
 * extra one. A StatisticsReporter is created lazily when no default has been set. A null report is
 * dropped before anything runs.
 */
package com.dianping.video.monitor.reporter;

/**
 * ReportCall
 */
public class ReportManager implements ReportCallback {
    private ReportCallback defaultReporter; // 数据统计
    private ReportCallback extraReporter;  // 附加功能

    /**
     * Holder idiom: INSTANCE is built when Holder is first loaded, which happens on the first
     * getInstance call.
     */
    private static class Holder {
        private static final ReportManager INSTANCE = new ReportManager();

        public static ReportManager getInstance() {
            return INSTANCE;
        }
    }

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return Holder.getInstance();
    }

    @Override
    public void report(TranscodeReport info) {

        if (info == null) {
            return;
        }

        // Replaces any timestamp the caller set with the current time, so both reporters see the
        // same stamp.
        info.start();

        if (defaultReporter == null) {
            defaultReporter = new StatisticsReporter();
        }
        defaultReporter.report(info);

        if (extraReporter != null) {
            extraReporter.report(info);
        }
    }

    public void setDefaultReporter(ReportCallback callback) {
        this.defaultReporter = callback;
    }

    public void setExtraReporter(ReportCallback callback) {
        this.extraReporter = callback;
    }
}
