/*
 * Feeds a fingerprint library through its provider interface named a, returning fixed identity
 * strings, push token, channel, last location, UUID, a value from e.b(), and a small set of
 * accelerometer readings. start registers activity lifecycle callbacks. While fewer than five
 * samples exist, each resumed activity attaches an accelerometer listener and each paused activity
 * detaches it, so readings are taken only between a resume and the following pause. The listener
 * adds every event to the shared samples list and unregisters itself once the list reaches five
 * entries; after that, resuming no longer re-registers it. c hands that same list to the library,
 * so what it contains depends on how many events arrived before the call.
 */
package com.meituan.qcs.r.android.fingerprint;

import android.app.Activity;
import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.dianping.base.push.pushservice.h;
import com.meituan.android.common.channel.a;
import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.info.LocationInfo;
import com.meituan.android.time.e;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoProvider implements com.meituan.android.common.fingerprint.provider.a {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created empty in the constructor and grown only by the sensor listener. Its size is compared
     * with five in three places: the listener, onActivityResumed and onActivityPaused.
     */
    private List<AccelerometerInfo> samples;

    @Override // com.meituan.android.common.fingerprint.provider.a
    public String business() {
        return "DP";
    }

    @Override // com.meituan.android.common.fingerprint.provider.a
    public String dpid() {
        return "DP";
    }

    @Override // com.meituan.android.common.fingerprint.provider.a
    public String d() {
        return "kwBq8snI";
    }

    @Override // com.meituan.android.common.fingerprint.provider.a
    public String getMagicNumber() {
        return "459328129";
    }

    @Override // com.meituan.android.common.fingerprint.provider.a
    public String source() {
        return "DP";
    }

    public DeviceInfoProvider() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f8de69befe983e89643a5a85a22ad77b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f8de69befe983e89643a5a85a22ad77b");
            return;
        }
        this.samples = new ArrayList();
    }

    /**
     * Static accessor that the anonymous listener and lifecycle callbacks use to reach the
     * enclosing instance's private samples list.
     */
    public static List samplesOf(DeviceInfoProvider provider) {
        return provider.samples;
    }

    /**
     * Needs the Application because the lifecycle callbacks are registered on it and the
     * SensorManager is looked up from it. Calling this twice registers a second, independent
     * listener and set of callbacks that share the same list.
     */
    private void registerSensors(final Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "75b88a162208ecb85b2063fccf2203d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "75b88a162208ecb85b2063fccf2203d8");
            return;
        }
        // "sensor" is the value of Context.SENSOR_SERVICE. getSystemService can return null, which
        // is why every later use of sensorManager checks for null first.
        final SensorManager sensorManager = (SensorManager) application.getSystemService("sensor");
        final SensorEventListener sensorEventListener = new SensorEventListener() {
            public static ChangeQuickRedirect patchRedirect;

            public void onAccuracyChanged(Sensor sensor, int i) {
            }

            public void onSensorChanged(SensorEvent sensorEvent) {
                Object[] objArr = {sensorEvent};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5e00212045e79dc13bd156c6e4810745", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5e00212045e79dc13bd156c6e4810745");
                    return;
                }
                // Stores x, y and z from values[0], values[1] and values[2] as one
                // AccelerometerInfo, adding one entry per event.
                DeviceInfoProvider.samplesOf(DeviceInfoProvider.this).add(new AccelerometerInfo(sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2]));
                // 采集满 5 个加速度样本后停止监听
                if (DeviceInfoProvider.samplesOf(DeviceInfoProvider.this).size() >= 5) {
                    SensorManager manager = sensorManager;
                    if (manager != null) {
                        // Unregisters this listener from every sensor. With five or more samples,
                        // both lifecycle callbacks skip their branch, so nothing attaches the
                        // listener again.
                        manager.unregisterListener(this);
                    }
                }
            }
        };
        // The callbacks are never unregistered here, so the Application keeps calling them for
        // every later activity, even after sampling has finished.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public static ChangeQuickRedirect patchRedirect;

            public void onActivityDestroyed(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            // Only the redirect check runs here; creating an activity does not start sampling,
            // resuming it does.
            public void onActivityCreated(Activity activity, Bundle bundle) {
                Object[] objArr = {activity, bundle};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d06d08b10d1529f7b7cb2870466f027a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d06d08b10d1529f7b7cb2870466f027a");
                }
            }

            public void onActivityResumed(Activity activity) {
                Object[] objArr = {activity};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e6150fd0c8175fd1994c0b8e4562a20f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e6150fd0c8175fd1994c0b8e4562a20f");
                } else if (DeviceInfoProvider.samplesOf(DeviceInfoProvider.this).size() < 5) {
                    SensorManager manager = sensorManager;
                    if (manager != null) {
                        // Sensor type 1 is TYPE_ACCELEROMETER and rate 3 is SENSOR_DELAY_NORMAL.
                        // For example, after three samples, a pause followed by a resume
                        // re-registers the same listener, which then needs two more events before
                        // it removes itself.
                        manager.registerListener(sensorEventListener, manager.getDefaultSensor(1), 3);
                    }
                }
            }

            public void onActivityPaused(Activity activity) {
                Object[] objArr = {activity};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b8212572c3cb4d5045c63fad2044c7a3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b8212572c3cb4d5045c63fad2044c7a3");
                } else if (DeviceInfoProvider.samplesOf(DeviceInfoProvider.this).size() < 5) {
                    SensorManager manager = sensorManager;
                    if (manager != null) {
                        // Detaches the listener while paused so that no readings are taken in the
                        // background. Once five samples exist, the listener has already removed
                        // itself and this branch is skipped.
                        manager.unregisterListener(sensorEventListener);
                    }
                }
            }
        });
    }

    public void start(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7a4d1a728696f590817f34a6ec6021d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7a4d1a728696f590817f34a6ec6021d1");
            return;
        }
        // The only path that begins sampling; if start is never called, c() returns an empty list.
        registerSensors(application);
    }

    @Override // com.meituan.android.common.fingerprint.provider.a
    public long a() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "24d59e4304525fe9ee5c5122badeb52f", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "24d59e4304525fe9ee5c5122badeb52f")).longValue();
        }
        // Returns the long from e.b() unchanged.
        return e.b();
    }

    @Override // com.meituan.android.common.fingerprint.provider.a
    public String getPushToken() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b8a1fb3940e87fee26215791e5e7cda6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b8a1fb3940e87fee26215791e5e7cda6");
        }
        // Gets its context from AppContext on each call, whereas AndroidFingerprintProvider reads
        // a context stored in a field.
        return h.f(AppContext.getContext());
    }

    @Override // com.meituan.android.common.fingerprint.provider.a
    public String getChannel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5c07a9b489a725a1a0b6ac5948b95659", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5c07a9b489a725a1a0b6ac5948b95659");
        }
        return a.a(AppContext.getContext());
    }

    @Override // com.meituan.android.common.fingerprint.provider.a
    public LocationInfo b() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6bf0087989a5a4aed99d2c4a05116936", 4611686018427387904L)) {
            return (LocationInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6bf0087989a5a4aed99d2c4a05116936");
        }
        QcsLocation lastLocation = LocationManager.getInstance().getLastLocation();
        // Copies only the latitude and longitude of the last QcsLocation into the library's
        // LocationInfo.
        return new LocationInfo(lastLocation.getLatitude(), lastLocation.getLongitude());
    }

    @Override // com.meituan.android.common.fingerprint.provider.a
    public List<AccelerometerInfo> c() {
        // Returns the live list rather than a copy, so the caller also sees samples added after
        // this call.
        return this.samples;
    }

    @Override // com.meituan.android.common.fingerprint.provider.a
    public String getUUID() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2830fd60c416225c7591b0b8d01c87b5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2830fd60c416225c7591b0b8d01c87b5");
        }
        return UuidProvider.getUuid();
    }
}
