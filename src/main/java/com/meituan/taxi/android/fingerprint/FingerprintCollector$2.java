package com.meituan.taxi.android.fingerprint;

import android.app.Activity;
import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Listens to the accelerometer only while an activity is resumed, so the sensor is off while the
 * app is in the background. A device without the sensor or its service is left alone.
 */
public final class FingerprintCollector$2 implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect quickRedirect;
    public final FingerprintCollector collector;
    public final SensorManager sensorManager;
    public final SensorEventListener listener;

    public FingerprintCollector$2(FingerprintCollector collector, SensorManager sensorManager, SensorEventListener listener) {
        this.collector = collector;
        this.sensorManager = sensorManager;
        this.listener = listener;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (this.sensorManager == null) {
            return;
        }
        Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            this.sensorManager.registerListener(this.listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.listener);
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
