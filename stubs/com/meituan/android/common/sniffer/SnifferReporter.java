package com.meituan.android.common.sniffer;

/**
 * Stand-in for the Sniffer SDK's static reporter: a report is kept by {@link MetricsReporter}
 * (business, module, type and the details), as no monitoring server can be reached.
 */
public final class SnifferReporter {
    private SnifferReporter() {
    }

    public static void report(String business, String module, String type, String describe, String log) {
        MetricsReporter.getInstance().report(business, module, type, describe, log);
    }

    /** A normal (expected) event, standing for {@code weight} of its kind. */
    public static void normal(String business, String module, String page, String type, String log, long weight, String extra) {
        MetricsReporter.getInstance().reportNormal(business, module, type, page, log, weight, extra);
    }

    /** A smell (an abnormal event) with its description, standing for {@code count} of its kind. */
    public static void smell(String business, String module, String page, String type, String describe, String log, long count, String extra) {
        MetricsReporter.getInstance().reportAbnormal(business, module, type, page, describe, log, count, extra);
    }
}
