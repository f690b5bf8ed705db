package com.meituan.android.common.sniffer;

/**
 * Stand-in for the Sniffer SDK's static reporter under its short name: {@link #b} reports a
 * completed (normal) event, {@link #a} an abnormal one with its description and log, both kept by
 * {@link MetricsReporter}.
 */
public final class j {
    private j() {
    }

    public static void b(String business, String module, String type) {
        MetricsReporter.getInstance().reportNormal(business, module, type);
    }

    public static void a(String business, String module, String type, String describe, String log) {
        MetricsReporter.getInstance().reportAbnormal(business, module, type, describe, log);
    }
}
