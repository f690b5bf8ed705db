/*
 * Singleton that sends each splash ad outcome as one carrier log event under a fixed category and
 * name: a success as the text "success", a failure as its reason.
 */
package com.meituan.qcs.r.module.splash.utils;

import com.meituan.qcs.carrier.CarrierLogger;

/**
 * Reports how the splash ad went (shown, or why not) to the carrier log.
 */
public final class SplashEventReporter {

    private static final String CATEGORY = "splash";
    private static final String NAME = "splash ad";

    private static final SplashEventReporter INSTANCE = new SplashEventReporter();

    private SplashEventReporter() {
    }

    public static SplashEventReporter getInstance() {
        return INSTANCE;
    }

    public void reportSuccess() {
        report("success");
    }

    public void reportFailure(String reason) {
        report(reason);
    }

    public void report(String event) {
        // A null event is sent as an empty string, so a failure without a reason is still logged.
        CarrierLogger.logEventDefault(CATEGORY, NAME, event == null ? "" : event);
    }
}
