package com.meituan.android.common.sniffer;

/** Stand-in for the maker's Sniffer monitoring SDK's static entry: hands each event to the reporter. */
public final class Sniffer {
    private static volatile boolean debug;

    private Sniffer() {
    }

    public static void setDebug(boolean debug) {
        Sniffer.debug = debug;
    }

    public static void report(String business, String module, String type, Object... details) {
        MetricsReporter.getInstance().report(business, module, type, details);
    }
}
