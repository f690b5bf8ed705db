package com.meituan.qcs.r.location;

/**
 * Reports the outcome code of each location fix, sampled, to the monitoring service.
 */
public interface OnCommonLocationSuccessReporter {

    void reportLocationSuccess(String cmd, int rate, int code, String reason);

    default void report(String cmd, int rate, int code, String reason) {
        reportLocationSuccess(cmd, rate, code, reason);
    }
}
