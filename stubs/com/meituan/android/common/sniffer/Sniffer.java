package com.meituan.android.common.sniffer;

/** Stand-in for the maker's Sniffer monitoring SDK's static entry: hands each event to the reporter. */
public final class Sniffer {
    private static volatile boolean debug;
    private static volatile boolean enabled = true;
    private static volatile SnifferEnvironment environment;

    private Sniffer() {
    }

    public static void init(android.content.Context context, SnifferEnvironment environment) {
        Sniffer.environment = environment;
    }

    /** The host environment given to init: the user, build and city that reports carry. */
    public static SnifferEnvironment getEnvironment() {
        return environment;
    }

    public static void setDebug(boolean debug) {
        Sniffer.debug = debug;
    }

    /** Reports are handed on only while enabled (the default). */
    public static void setEnabled(boolean enabled) {
        Sniffer.enabled = enabled;
    }

    public static void report(String business, String module, String type, Object... details) {
        if (!enabled) {
            return;
        }
        MetricsReporter.getInstance().report(business, module, type, details);
    }
}
