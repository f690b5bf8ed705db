package com.meituan.qcs.carrier;

/**
 * The event logger under its short name: logs one event of a business and action, as
 * {@link CarrierLogger#logEventDefault} does.
 */
public final class b {

    private b() {
    }

    public static void a(String business, String action, String message) {
        CarrierLogger.logEventDefault(business, action, message);
    }
}
