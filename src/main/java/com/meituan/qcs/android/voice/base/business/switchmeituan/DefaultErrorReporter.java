package com.meituan.qcs.android.voice.base.business.switchmeituan;

import com.meituan.qcs.carrier.CarrierLogger;

/**
 * Default reporter: each report becomes a carrier log event.
 */
public class DefaultErrorReporter implements ErrorReporter {
    @Override
    public void report(String tag, String method, String message) {
        CarrierLogger.logEventDefault(tag, method, String.valueOf(message));
    }
}
