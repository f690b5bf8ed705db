/*
 * Runs the sensor service under Robolectric's shadow of the sensor manager. setUp adds an
 * accelerometer and a proximity sensor with a maximum range of 5, builds the service, and makes
 * its binder the one returned when the service is bound. It then inits StorageManager and
 * SensorDataManager, so that the data manager binds to this service instance. Each test registers
 * callbacks on SensorDataManager, waits until the service has registered with the sensor manager,
 * pushes readings through the shadow, and polls the thread-safe lists that the callbacks fill.
 */
package qcs.safety.android.scene.detect.data.sensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import qcs.safety.android.scene.detect.base.StorageManager;

/**
 * The sensor service, bound by the sensor data manager as the scene detector starts it: a reading
 * of the hardware sensor reaches the listener registered for its type; proximity readings carry
 * whether they lie inside the sensor's range.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorServiceTest {

    private SensorManager manager;
    /**
     * The shadow of manager adds the sensors, reports whether the service listens to one, and
     * delivers events to its listeners.
     */
    private ShadowSensorManager sensors;
    private SensorService service;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(manager);
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        sensors.addSensor(proximity);

        // create runs the service's onCreate. The binder from its onBind is then what a bind to
        // this component receives, so the SensorDataManager init below connects to this same
        // instance.
        ServiceController<SensorService> controller = Robolectric.buildService(SensorService.class).create();
        service = controller.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SensorService.class),
                service.onBind(null));
        // What the scene detector's start does before any pattern registers.
        StorageManager.getInstance().init(app, false);
        SensorDataManager.getInstance().init(app);
        // Idling the main looper runs the work that the two init calls queued on it before any
        // test registers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // SensorDataManager is a process singleton, so it is released after each test for the next
        // setUp's init.
        SensorDataManager.getInstance().release();
    }

    /**
     * Waits up to 50 rounds of 20 ms for the service to register a listener for the sensor, since
     * that registration comes after the listener is added. Once the assert confirms it, one event
     * with the given values is pushed.
     */
    private void send(int type, float... values) throws Exception {
        Sensor sensor = manager.getDefaultSensor(type);
        for (int i = 0; i < 50 && !sensors.hasListener(service, sensor); i++) {
            Thread.sleep(20);
        }
        assertTrue("sensor not registered", sensors.hasListener(service, sensor));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
    }

    /**
     * Waits up to about two seconds for the list to reach the given size and returns either way,
     * leaving the caller's asserts to decide.
     */
    private static void await(List<?> list, int size) throws Exception {
        for (int i = 0; i < 100 && list.size() < size; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void accelerometerReadingReachesItsListener() throws Exception {
        final List<float[]> readings = new CopyOnWriteArrayList<>();
        // The method reference adds each reading array to the list, so the asserts can compare the
        // values in order.
        SensorDataManager.getInstance().registerAccEvent(50, false, readings::add);
        send(Sensor.TYPE_ACCELEROMETER, 0.5f, 9.8f, 0.1f);
        await(readings, 1);
        assertEquals(1, readings.size());
        assertArrayEquals(new float[]{0.5f, 9.8f, 0.1f}, readings.get(0), 0f);
    }

    @Test
    public void proximityIsNearOnlyInsideTheSensorRange() throws Exception {
        final List<Boolean> near = new CopyOnWriteArrayList<>();
        final List<Float> distances = new CopyOnWriteArrayList<>();
        // With range 5, a reading of 1 lies inside it and is near, while 5 equals the range and is
        // expected not to be near.
        SensorDataManager.getInstance().registerProximityEvent(false, (distance, isNear) -> {
            distances.add(distance);
            near.add(isNear);
        });
        send(Sensor.TYPE_PROXIMITY, 1f);
        await(near, 1);
        send(Sensor.TYPE_PROXIMITY, 5f);
        await(near, 2);
        // An unchanged reading is not handed on again.
        send(Sensor.TYPE_PROXIMITY, 5f);
        // The repeated reading sends no callback to poll for, so a fixed wait is used, and the
        // size must still be 2 afterwards.
        Thread.sleep(200);
        assertEquals(2, near.size());
        assertTrue(near.get(0));
        assertFalse(near.get(1));
        assertEquals(5f, distances.get(1), 0f);
    }

    @Test
    public void listenerRemovedBeforeTheServiceConnectsGetsNoReading() throws Exception {
        // The manager binds again, as after the detector's release, and a pattern's listener
        // leaves before the service has connected.
        SensorDataManager.getInstance().release();
        SensorDataManager.getInstance().init(RuntimeEnvironment.getApplication());
        final List<float[]> removed = new CopyOnWriteArrayList<>();
        SensorDataCallback.OnAccChangedListener listener = removed::add;
        // The listener is registered and removed before the main looper runs the new connection,
        // so the removal must also cover a registration that is still pending.
        SensorDataManager.getInstance().registerAccEvent(50, false, listener);
        SensorDataManager.getInstance().unregisterAccEvent(listener);
        shadowOf(Looper.getMainLooper()).idle();

        final List<float[]> kept = new CopyOnWriteArrayList<>();
        SensorDataManager.getInstance().registerAccEvent(50, false, kept::add);
        send(Sensor.TYPE_ACCELEROMETER, 0.5f, 9.8f, 0.1f);
        await(kept, 1);
        // The extra wait gives a late delivery time to reach the removed listener before the
        // asserts check that it received nothing.
        Thread.sleep(200);
        assertEquals(1, kept.size());
        assertTrue(removed.isEmpty());
    }
}
