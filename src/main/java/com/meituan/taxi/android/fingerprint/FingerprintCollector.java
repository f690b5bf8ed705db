package com.meituan.taxi.android.fingerprint;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;

import com.google.gson.Gson;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.fingerprint.FingerprintHook;
import com.meituan.qcs.r.android.fingerprint.AndroidFingerprintProvider;
import com.meituan.qcs.r.module.toolkit.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.taxi.android.authorization.AuthorizationManager;

/**
 * The legacy shell's hook for the fingerprint collector. The device values come from the app's
 * fingerprint provider, the user from the sign-in; while an activity is in front,
 * AccelerometerListener keeps the latest accelerometer reading here.
 */
public class FingerprintCollector implements FingerprintHook {
    public static ChangeQuickRedirect quickRedirect;

    /** The latest accelerometer values (x, y, z), null before the first reading. */
    public volatile float[] acceleration;
    private AndroidFingerprintProvider provider;

    private synchronized AndroidFingerprintProvider provider() {
        if (this.provider == null) {
            this.provider = new AndroidFingerprintProvider(AppContextHolder.getContext());
        }
        return this.provider;
    }

    @Override
    public Context getContext() {
        return provider().getContext();
    }

    @Override
    public Gson getGson() {
        return provider().getGson();
    }

    @Override
    public String encrypt(String json) {
        return provider().encrypt(json);
    }

    @Override
    public int isSimulator() {
        return provider().getEmulatorFlag();
    }

    @Override
    public int isProxy() {
        return provider().getProxyFlag();
    }

    /** The signed-in user's id, "" when nobody is signed in. */
    @Override
    public String getUserIdentification() {
        User user = AuthorizationManager.getInstance().getUser(getContext());
        return user == null ? "" : String.valueOf(user.id);
    }

    @Override
    public int isCameraHacked() {
        return provider().getCameraHackFlag();
    }

    @Override
    public String getUuid() {
        return provider().getUuid();
    }

    @Override
    public String getDtkToken() {
        return provider().getPushToken();
    }

    @Override
    public Location getLocation() {
        return provider().getLocation();
    }

    /**
     * Keeps the collector's latest accelerometer reading. SensorLifecycleCallbacks registers it while
     * an activity is resumed.
     */
    public static final class AccelerometerListener implements SensorEventListener {
        public static ChangeQuickRedirect quickRedirect;
        public final FingerprintCollector collector;
        public final SensorManager sensorManager;

        public AccelerometerListener(FingerprintCollector collector, SensorManager sensorManager) {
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

    /**
     * Listens to the accelerometer only while an activity is resumed, so the sensor is off while the
     * app is in the background. A device without the sensor or its service is left alone.
     */
    public static final class SensorLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        public static ChangeQuickRedirect quickRedirect;
        public final FingerprintCollector collector;
        public final SensorManager sensorManager;
        public final SensorEventListener listener;

        public SensorLifecycleCallbacks(FingerprintCollector collector, SensorManager sensorManager, SensorEventListener listener) {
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
}
