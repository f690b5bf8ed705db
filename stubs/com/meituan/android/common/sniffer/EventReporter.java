package com.meituan.android.common.sniffer;

/** Stand-in for the Sniffer SDK's event reporter: an event goes to the same reporter as Sniffer.report. */
public final class EventReporter {

    private EventReporter() {
    }

    public static void report(String business, String module, String type) {
        Sniffer.report(business, module, type);
    }
}
