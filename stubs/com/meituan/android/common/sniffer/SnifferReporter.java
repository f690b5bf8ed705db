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
}
