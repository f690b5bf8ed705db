package com.meituan.qcs.rider.service;

/**
 * The host app's reporter of the location upload's route events, found through ServiceLocator.
 */
public interface OnRoadServiceReportAdapter {
    /**
     * @param cmd    the event's key
     * @param rate   the event's code
     * @param code   the measured value (ms)
     * @param reason free text
     */
    void reportRouteEvent(String cmd, int rate, int code, String reason);

    default void report(String cmd, int code, int value, String reason) {
        reportRouteEvent(cmd, code, value, reason);
    }
}
