/*
 * Collects barometric pressure readings through a sensor hub callback, keeps a bounded,
 * time-stamped history of them, and forwards each new reading to the fusion location manager. One
 * lazily created instance is obtained through getInstance. register attaches the callback only
 * when the reporter configuration enables the pressure sensor, and unregister detaches it. Several
 * methods first ask PatchProxy whether a replacement implementation is installed for them; if so,
 * they dispatch the call there and skip their own body.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.util.Pair;

import com.meituan.android.common.locate.fusionlocation.FusionLocationManager;
import com.meituan.android.common.locate.reporter.ReporterConfig;
import com.meituan.android.common.locate.sensor.SensorHub;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

public class PressureProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SensorHub.SensorCallback sensorListener;
    private Context context;
    private int capacity;
    /**
     * Pairs of wall-clock milliseconds and scaled pressure, appended in arrival order so the head
     * is always the oldest entry; trimmed only inside onSensorChanged.
     */
    private List<Pair<Long, Float>> readings;
    private static volatile PressureProvider instance;
    /**
     * Set true only after register has actually handed the callback to the hub, so a register call
     * skipped by configuration leaves it unchanged.
     */
    private boolean registered;

    public static PressureProvider getInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0e61c58ee4fea819f93a20769b7e5a1c",
                4611686018427387904L)) {
            return (PressureProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "0e61c58ee4fea819f93a20769b7e5a1c");
        }

        if (instance == null) {

            synchronized (PressureProvider.class) {

                // Checked again under the class lock so that two threads which both saw null build
                // only one instance; the volatile field lets threads taking the unlocked path see
                // the finished object. The context from the first successful call is kept and
                // later contexts are ignored.
                if (instance == null) {

                    instance = new PressureProvider(context);
                }
            }
        }
        return instance;
    }

    public static Context getContext(PressureProvider provider) {
        return provider.context;
    }

    /**
     * Static accessors through which the anonymous callback reaches the outer instance's fields.
     */
    public static List getReadings(PressureProvider provider) {
        return provider.readings;
    }

    public PressureProvider(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "08be77bd27b69bb8182558dfef29571a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "08be77bd27b69bb8182558dfef29571a");
            return;
        }
        this.capacity = 1000000;
        this.readings = new LinkedList<>();
        this.registered = false;

        this.sensorListener = new SensorHub.SensorCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getSensorFlag() {
                return 4096;
            }

            @Override
            public long getInterval() {
                return 500;
            }

            @Override
            public void onSensorChanged(SensorEvent event) {
                Object[] objArr2 = {event};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "6fd32edf03df2005a0ced78ebcbbcdfc",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false,
                            "6fd32edf03df2005a0ced78ebcbbcdfc");
                    return;
                }

                if (event == null)
                    return;

                // Events from any other sensor type delivered to this callback are dropped without
                // touching the history.
                if (event.sensor.getType() != Sensor.TYPE_PRESSURE) {
                    return;
                }
                // The raw value is multiplied by 100, rounded to an integer, then divided by 1000;
                // for example 1013.25 becomes 101325 and then 101.325. Results above one million
                // are clamped to that ceiling.
                float pressure = Math.round(event.values[0] * 100) / 1000.0f;
                if (pressure > 1000000.0f) {
                    pressure = 1000000.0f;
                }
                // The limit is read from the reporter configuration on every event, so a changed
                // cache size applies from the next reading onward.
                int capacity = ReporterConfig.getInstance(getContext(PressureProvider.this)).getPressureCacheSize();
                Pair<Long, Float> val = new Pair<Long, Float>(System.currentTimeMillis(), pressure);
                getReadings(PressureProvider.this).add(val);
                // keep only the most recent readings
                while (getReadings(PressureProvider.this).size() > capacity) {
                    // Removing index 0 drops the oldest reading in constant time on a LinkedList;
                    // with a size of 0 the list is emptied right after the add, yet the reading is
                    // still forwarded below.
                    getReadings(PressureProvider.this).remove(0);
                }

                // Each accepted reading is forwarded at once, independent of whether it stays in
                // the local history.
                FusionLocationManager.getInstance().onPressureData(val);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int field) {

            }
        };
        this.context = context;
    }

    public void register() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf6ff65d04e2440779b00fa37cc6518d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "bf6ff65d04e2440779b00fa37cc6518d");
            return;
        }
        // Nothing is registered when the configuration disables the pressure sensor, so no
        // readings arrive until a later register call finds it enabled.
        if (sensorListener == null || !ReporterConfig.getInstance(context).isPressureSensorEnabled()) {
            return;
        }
        SensorHub.getInstance(context).registerCallback(sensorListener);
        registered = true;
    }

    public void unregister() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02d26d935ea3f7528a75b5ddd9ea9d98",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "02d26d935ea3f7528a75b5ddd9ea9d98");
            return;
        }
        // Unregisters and clears the flag without checking whether register ever succeeded.
        SensorHub.getInstance(context).unregisterCallback(sensorListener);
        registered = false;
    }

    public boolean isRegistered() {
        return this.registered;
    }
}
