/*
 * Lazily created singleton that forwards sensor-listener registrations to a bound SensorService,
 * queueing them until it connects. init stores the application context, gets the system
 * SensorManager and binds the service. Registrations made while unbound go into pendingItems and
 * are replayed and dequeued on connect or on the next direct registration. init must precede any
 * register, unregister or getAllSensor call, or ensureBound throws; release unbinds, stops the
 * service, clears the queue and allows init again.
 */
package qcs.safety.android.scene.detect.data.sensor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SensorDataManager implements ISensorDataManager {

    private static final String TAG = "[SSD]" + SensorDataManager.class.getSimpleName();

    /**
     * Iterated only under this manager's monitor; SensorQueueItem keeps Object equality, so
     * identical registrations stay separate entries.
     */
    private final Set<SensorQueueItem> pendingItems = Collections.synchronizedSet(new HashSet<SensorQueueItem>());

    /**
     * Volatile so flags written on one thread are seen on others; serviceBound holds bindService's
     * result.
     */
    private volatile boolean initialized = false;
    private volatile boolean serviceBound = false;
    private Context context;
    private SensorServiceConnection serviceConnection;
    private SensorManager sensorManager;
    /**
     * Set on connect, nulled on disconnect or release; non-null is what ensureBound treats as
     * ready.
     */
    private SensorService sensorService;

    private SensorDataManager() {

    }

    public static SensorDataManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void init(@NonNull Context context) {
        // A repeated init is ignored, even with another context, until release resets the flag.
        if (initialized) {
            return;
        }
        initialized = true;

        this.context = context.getApplicationContext();
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        serviceConnection = new SensorServiceConnection();
        bindSensorService();
    }

    @Override
    public void release() {
        unbindSensorService();
        pendingItems.clear();
        sensorService = null;
        initialized = false;
    }

    @Override
    public void registerAccEvent(int period, boolean resident, @NonNull SensorDataCallback.OnAccChangedListener listener) {
        addListener(Sensor.TYPE_ACCELEROMETER, period, resident, listener);
    }

    @Override
    public void unregisterAccEvent(@NonNull SensorDataCallback.OnAccChangedListener listener) {
        removeListener(Sensor.TYPE_ACCELEROMETER, listener);
    }

    @Override
    public void registerGyroEvent(int period, boolean resident, @NonNull SensorDataCallback.OnGyroChangedListener listener) {
        addListener(Sensor.TYPE_GYROSCOPE, period, resident, listener);
    }

    @Override
    public void unregisterGyroEvent(@NonNull SensorDataCallback.OnGyroChangedListener listener) {
        removeListener(Sensor.TYPE_GYROSCOPE, listener);
    }

    @Override
    public void registerMagneticEvent(int period, boolean resident, @NonNull SensorDataCallback.OnMagneticChangedListener listener) {
        addListener(Sensor.TYPE_MAGNETIC_FIELD, period, resident, listener);
    }

    @Override
    public void unregisterMagneticEvent(@NonNull SensorDataCallback.OnMagneticChangedListener listener) {
        removeListener(Sensor.TYPE_MAGNETIC_FIELD, listener);
    }

    @Override
    public void registerLightEvent(boolean resident, @NonNull SensorDataCallback.OnLightChangedListener listener) {
        addListener(Sensor.TYPE_LIGHT, -1, resident, listener);
    }

    @Override
    public void unregisterLightEvent(@NonNull SensorDataCallback.OnLightChangedListener listener) {
        removeListener(Sensor.TYPE_LIGHT, listener);
    }

    @Override
    public void registerProximityEvent(boolean resident, @NonNull SensorDataCallback.OnProximityChangedListener listener) {
        addListener(Sensor.TYPE_PROXIMITY, -1, resident, listener);
    }

    @Override
    public void unregisterProximityEvent(@NonNull SensorDataCallback.OnProximityChangedListener listener) {
        removeListener(Sensor.TYPE_PROXIMITY, listener);
    }

    @Override
    public List<Sensor> getAllSensor() {
        // The boolean is ignored because the list comes from SensorManager, not the service; the
        // call only enforces init.
        ensureBound();
        return sensorManager.getSensorList(Sensor.TYPE_ALL);
    }


    /**
     * Throws before init; afterwards returns false, with a log, until onServiceConnected sets
     * sensorService or after a disconnect.
     */
    private boolean ensureBound() {
        if (!initialized) {
            throw new IllegalStateException("STATE ERROR: please call init() firstly!!!");
        }

        boolean ready = sensorService != null;
        if (!ready) {
            Logger.debug(TAG, "failed to bind with SensorService, CANNOT proceed NOW...");
        }
        return ready;
    }

    private void bindSensorService() {
        if (context == null) {
            return;
        }

        Intent serviceIntent = new Intent(context, SensorService.class);
        // When bindService returns false, no connection callback arrives and registrations stay
        // queued.
        serviceBound = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindSensorService() {
        if (context == null) {
            return;
        }

        // Android throws IllegalArgumentException when unbinding a connection that was never
        // bound, hence the guard.
        if (serviceBound && serviceConnection != null) {
            context.unbindService(serviceConnection);
        }
        serviceBound = false;

        Intent serviceIntent = new Intent(context, SensorService.class);
        context.stopService(serviceIntent);
    }

    private synchronized void addListener(int type, int period, boolean resident,
                                          @NonNull SensorDataCallback.OnSensorDataChangedListener listener) {
        // Example: before connect, a call queues one item and returns; after connect, the listener
        // registers directly and older queued items are replayed behind it.
        if (!ensureBound()) {
            pendingItems.add(new SensorQueueItem(type, period, resident, listener));
            return;
        }

        sensorService.registerListener(type, period, resident, listener);
        flushPendingItems();
    }

    private void flushPendingItems() {
        if (sensorService == null) {
            return;
        }

        Iterator<SensorQueueItem> iterator = pendingItems.iterator();
        // sensorService is rechecked each pass, and an item leaves the queue only after its
        // registration call returns; null items are skipped but stay.
        while (iterator != null && iterator.hasNext()) {
            if (sensorService == null) {
                return;
            }

            SensorQueueItem item = iterator.next();
            if (item == null) {
                continue;
            }

            sensorService.registerListener(item.type, item.period, item.isDataPersistent, item.listener);
            iterator.remove();
        }
    }

    private synchronized void removeListener(int type, @NonNull SensorDataCallback.OnSensorDataChangedListener listener) {
        // While unbound, one queued item for the same type and listener is dropped so it is not
        // registered on connect, as the bound service removes one matching entry.
        if (ensureBound()) {
            sensorService.unregisterListener(type, listener);
        } else {
            Iterator<SensorQueueItem> iterator = pendingItems.iterator();
            while (iterator.hasNext()) {
                SensorQueueItem item = iterator.next();
                if (item != null && item.type == type && item.listener == listener) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Deferred registration; isDataPersistent carries the resident flag.
     */
    @Keep
    private static class SensorQueueItem {
        int type;
        int period;
        boolean isDataPersistent;
        SensorDataCallback.OnSensorDataChangedListener listener;

        SensorQueueItem(int type, int period, boolean isDataPersistent, SensorDataCallback.OnSensorDataChangedListener listener) {
            this.type = type;
            this.period = period;
            this.isDataPersistent = isDataPersistent;
            this.listener = listener;
        }
    }

    private class SensorServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // A null binder leaves sensorService null, so registrations keep queueing.
            if (iBinder == null) {
                return;
            }

            SensorService.LocalBinder binder = (SensorService.LocalBinder) iBinder;
            // Sharing the monitor with addListener and removeListener keeps a registration from
            // being queued between the assignment and the flush and then never replayed.
            synchronized (SensorDataManager.this) {
                sensorService = binder.getService();
                flushPendingItems();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only drops the reference; later registrations queue until onServiceConnected fires
            // again.
            sensorService = null;
        }

    }

    private static class InstanceHolder {

        private static final SensorDataManager INSTANCE = new SensorDataManager();

    }

}
