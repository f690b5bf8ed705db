/*
 * Watches the ambient light sensor and reports through LightListener whether the scene is dark.
 * Each reading is classified either by fixed low/high lux bounds or by a single threshold given to
 * the constructor. A main-looper handler is then rearmed so that, 500 ms after the latest reading,
 * the registration is torn down and made again. Only the two-argument constructor creates the
 * handler and sensor manager; with the one-argument constructor start() returns without
 * registering. stop() unregisters when registered and cancels the pending re-registration.
 */
package com.meituan.android.edfu.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.v;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LightSensorMonitor implements SensorEventListener {
    public static ChangeQuickRedirect patchRedirect;

    private static final String tag = "";

    /**
     * Readings at or below 45 lux report dark and at or above 450 report bright; readings in
     * between send no callback, so the last state holds, e.g. 200 lux after 30 lux leaves the
     * listener at dark.
     */
    private static final float LOW_LUX_THRESHOLD = 45;
    private static final float HIGH_LUX_THRESHOLD = 450;

    private Context context;

    private v sensorManager;
    /**
     * Set only together with a registration; stop() and the delayed task use it to decide whether
     * to unregister.
     */
    private Sensor lightSensor;

    public LightListener listener;

    /**
     * Negative selects the fixed bounds; a non-negative value from the constructor becomes a
     * single cut-off that is never updated, e.g. with 100, a reading of 80 reports dark and 100
     * reports bright.
     */
    private float lastLux = -1;

    public interface LightListener {
        void onBrightnessChanged(boolean isBrightnessLow);
    }

    public LightSensorMonitor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "");
            return;
        }
        this.context = context;
    }

    public LightSensorMonitor(Context context, float lastLux) {
        if (PatchProxy.isSupport(new Object[]{context, lastLux}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, lastLux}, this, patchRedirect, false, "");
            return;
        }
        this.context = context;
        this.lastLux = lastLux;
        handler = new Handler(Looper.getMainLooper());
        sensorManager = Privacy.createSensorManager(context, "com.meituan.android.edfu:core");
    }


    public void setListener(LightListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "");
            return;
        }
        if (sensorManager == null) {
            return;
        }
        lightSensor = sensorManager.a(Sensor.TYPE_LIGHT);
        if (lightSensor != null) {
            sensorManager.a(this, lightSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "");
            return;
        }
        // Clearing lightSensor makes a second stop() a no-op, and removing handler callbacks keeps
        // a delayed task from registering again after stop.
        if (lightSensor != null) {
            sensorManager.a(this);
            lightSensor = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void clearPending() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "");
            return;
        }
        handler.removeCallbacksAndMessages(null);
    }

    private Handler handler;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "");
            return;
        }
        // For a light sensor, values[0] is the illuminance in lux.
        final float lux = event.values[0];
        // With no listener the reading is dropped, but the re-registration below is still
        // scheduled.
        if (listener != null) {
            if (lastLux < 0) { // no threshold given: use the fixed bounds
                if (lux <= LOW_LUX_THRESHOLD) {
                    listener.onBrightnessChanged(true);
                } else if (lux >= HIGH_LUX_THRESHOLD) {
                    listener.onBrightnessChanged(false);
                }
            } else {
                if (lux < lastLux) {
                    listener.onBrightnessChanged(true);
                } else {
                    listener.onBrightnessChanged(false);
                }
            }
        }
        // Cancelling before posting keeps at most one pending task, so under a steady stream of
        // readings it only runs once 500 ms pass without a new one.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "");
                    return;
                }
                // The task unregisters and registers this listener again, first asking a with true
                // for the light sensor and falling back to the one-argument form when that yields
                // null.
                if (sensorManager == null) return;
                if (lightSensor != null) {
                    sensorManager.a(LightSensorMonitor.this);
                    lightSensor = null;
                }
                lightSensor = sensorManager.a(Sensor.TYPE_LIGHT, true);
                if (lightSensor == null) {
                    lightSensor = sensorManager.a(Sensor.TYPE_LIGHT);
                }
                if (lightSensor != null) {
                    sensorManager.a(LightSensorMonitor.this, lightSensor, SensorManager.SENSOR_DELAY_UI);
                }
            }
        }, 500);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
