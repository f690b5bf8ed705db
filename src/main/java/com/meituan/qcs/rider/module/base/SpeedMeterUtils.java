package com.meituan.qcs.rider.module.base;

import com.meituan.metrics.speedmeter.SpeedMeterTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Named speed meters: startMeter starts timing a key, recordMeterValue notes a step's time since
 * that start; with end set, the meter is reported and dropped.
 */
public final class SpeedMeterUtils {

    private static final Map<String, SpeedMeterTask> METERS = new HashMap<>();

    private SpeedMeterUtils() {
    }

    public static synchronized void startMeter(String key) {
        METERS.put(key, SpeedMeterTask.newInstance(key));
    }

    public static void recordMeterValue(String key, String step) {
        recordMeterValue(key, step, false);
    }

    public static synchronized void recordMeterValue(String key, String step, boolean end) {
        SpeedMeterTask task = METERS.get(key);
        if (task == null) {
            return;
        }
        task.recordStep(step);
        if (end) {
            task.report();
            METERS.remove(key);
        }
    }
}
