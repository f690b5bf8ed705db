/*
 * Singleton EventTracker that writes each event name and its values map to Logger under one tag,
 * tracked events through log and failures through error.
 */
package com.meituan.qcs.r.module.push;

import com.meituan.qcs.commonpush.interfaces.EventTracker;
import com.meituan.qcs.logger.Logger;

import java.util.Map;

/**
 * Writes the push SDK's tracked events to the local log, failures as errors.
 */
public final class PushMonitor implements EventTracker {
    private static final String TAG = "PushMonitor";
    private static final PushMonitor INSTANCE = new PushMonitor();

    private PushMonitor() {
    }

    public static PushMonitor getInstance() {
        return INSTANCE;
    }

    @Override
    public void trackEvent(String event, Map<String, Object> values) {
        // String concatenation uses the map's toString, and a null map prints as "null".
        Logger.log(TAG, event + " " + values);
    }

    @Override
    public void trackEventFailure(String event, Map<String, Object> values) {
        Logger.error(TAG, event + " " + values);
    }
}
