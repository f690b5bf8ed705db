package com.meituan.qcs.carrier;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import java.util.UUID;

/**
 * Facts about this install that outlive the process: a device id drawn once, and how many times
 * the carrier has been started on it.
 */
final class PersistStore {
    private static final String PREFS = "qcs_carrier_persist";
    private static volatile Pair<String, Integer> deviceInfo;

    private PersistStore() {
    }

    /**
     * Reads (and on the first start creates) the device id and counts this start.
     */
    static synchronized void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String deviceId = prefs.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        int bootCount = prefs.getInt("bootCount", 0) + 1;
        prefs.edit().putString("deviceId", deviceId).putInt("bootCount", bootCount).apply();
        deviceInfo = new Pair<>(deviceId, bootCount);
    }

    /**
     * @return the device id and the start count; ("", 0) before {@link #init(Context)}.
     */
    static Pair<String, Integer> getDeviceInfo() {
        Pair<String, Integer> info = deviceInfo;
        return info == null ? new Pair<>("", 0) : info;
    }
}
