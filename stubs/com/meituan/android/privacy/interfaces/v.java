package com.meituan.android.privacy.interfaces;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the privacy SDK's sensor manager (shrunk name), the system sensor manager under a
 * business token: {@code b(type)} the sensors of a type (-1: all).
 */
public class v {
    private final SensorManager sensorManager;
    private final String token;

    public v(SensorManager sensorManager, String token) {
        this.sensorManager = sensorManager;
        this.token = token;
    }

    public List<Sensor> b(int type) {
        if (sensorManager == null) {
            return Collections.emptyList();
        }
        return sensorManager.getSensorList(type);
    }
}
