package com.meituan.android.privacy.interfaces;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the privacy SDK's sensor manager (shrunk name), the system sensor manager under a
 * business token: {@code b(type)} the sensors of a type (-1: all); {@code a(type)} the default
 * sensor of a type, {@code a(listener, sensor, rate)} and {@code a(listener)} register and
 * unregister a listener.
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

    public Sensor a(int type) {
        return sensorManager == null ? null : sensorManager.getDefaultSensor(type);
    }

    public Sensor a(int type, boolean wakeUp) {
        return sensorManager == null ? null : sensorManager.getDefaultSensor(type, wakeUp);
    }

    public boolean a(SensorEventListener listener, Sensor sensor, int rate) {
        return sensorManager != null && sensor != null && sensorManager.registerListener(listener, sensor, rate);
    }

    public void a(SensorEventListener listener) {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
    }
}
