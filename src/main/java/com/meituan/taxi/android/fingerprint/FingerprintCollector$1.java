package com.meituan.taxi.android.fingerprint;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Keeps the collector's latest accelerometer reading. FingerprintCollector$2 registers it while
 * an activity is resumed.
 */
public final class FingerprintCollector$1 implements SensorEventListener {
    public static ChangeQuickRedirect quickRedirect;
    public final FingerprintCollector collector;
    public final SensorManager sensorManager;

    public FingerprintCollector$1(FingerprintCollector collector, SensorManager sensorManager) {
        this.collector = collector;
        this.sensorManager = sensorManager;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event != null && event.sensor != null && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            this.collector.acceleration = event.values.clone();
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
