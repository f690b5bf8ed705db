/*
 * Runs a foreground Android service that shares each hardware sensor among many in-process
 * listeners. Clients bind through LocalBinder and call registerListener. The first listener of a
 * type registers the service with SensorManager, and later ones only join that type's set in
 * mSensorEventMap. SensorManager delivers readings on a dedicated HandlerThread; they are copied
 * and passed to a three-thread executor, and dispatchSensorEvent stamps them and pushes them into
 * every SensorEventData of that type. Registrations made before the thread's looper is ready wait
 * in mQueuedSensorMap and are replayed once it is, and the service's own monitor guards the
 * handler check, the queue and the executor.
 */
package qcs.safety.android.scene.detect.data.sensor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.meituan.qcs.logger.Logger;
import com.sankuai.android.jarvis.TaskExecutor;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import qcs.safety.android.scene.detect.base.report.CarrierReporter;
import qcs.safety.android.scene.detect.base.utils.TrustedClock;
import qcs.safety.android.scene.detect.data.sensor.event.ListenerSensorEvent;
import qcs.safety.android.scene.detect.data.sensor.event.PeriodicSensorEvent;
import qcs.safety.android.scene.detect.data.sensor.event.SensorEventData;

public class SensorService extends Service implements SensorEventListener {

    private static final String LOG_TAG = "[SSD]"
            + SensorService.class.getSimpleName();

    private static final String COLLECTOR_THREAD_NAME = "SSD_SensorCollector_Thread";
    private static final String RECEIVE_THREAD_NAME = "SSD_SensorDataReceive_Thread";
    private static final int NOTIFICATION_ID = 6666;
    private static final int THREAD_POOL_SIZE = 3;
    private static final int MILLIS_PER_SECOND = 1000;

    private final LocalBinder mLocalBinder;

    private SensorManager mSensorManager;
    private ExecutorService mExecutor;

    private SensorDataProcessor mSensorDataProcessor;
    /**
     * Maps a sensor type to the listener entries sharing that sensor. Each set is a synchronized
     * set and is iterated only while holding its own lock.
     */
    private Map<Integer, Set<SensorEventData>> mSensorEventMap;
    /**
     * Maps a sensor type to its period in ms while waiting for the handler thread. It is filled
     * only while mSensorDataHandler is null.
     */
    private Map<Integer, Integer> mQueuedSensorMap;
    private HandlerThread mSensorDataThread;
    /**
     * SensorManager delivers events through this handler on mSensorDataThread. It is assigned in
     * onLooperPrepared, so it stays null for a short time after initialize returns.
     */
    private Handler mSensorDataHandler;

    public SensorService() {
        mLocalBinder = new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.debug(LOG_TAG, "SensorService created...");

        startForeground(NOTIFICATION_ID, createForegroundNotification());
        initialize();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(LOG_TAG, "SensorService started...");
        // START_STICKY asks the system to recreate the service after it is killed. A recreated
        // instance starts with empty listener maps.
        return Service.START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug(LOG_TAG, "SensorService bind...");
        // Every client gets the same binder. It hands back this service object, so clients in the
        // same process call registerListener directly.
        return mLocalBinder;
    }

    @Override
    public void onDestroy() {
        Logger.debug(LOG_TAG, "SensorService died...");

        stopForeground(true);
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        // This quick check without the lock skips work once the service is released. The check is
        // repeated under the lock because releaseResources nulls mExecutor while holding the same
        // monitor, so no task reaches a shut-down executor.
        final ExecutorService executor = mExecutor;
        if (executor == null) {
            return;
        }

        synchronized (this) {
            if (mExecutor != null) {
                final Sensor sensor = event.sensor;
                // The values array is copied because SensorManager may reuse the event object
                // after this callback returns, while the executor reads the values later on
                // another thread.
                final float[] values = event.values == null ? null : event.values.clone();
                mExecutor.submit(() -> dispatchSensorEvent(sensor, values));
            }
        }
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        final ExecutorService executor = mExecutor;
        if (executor == null) {
            return;
        }

        synchronized (this) {
            if (mExecutor != null) {
                mExecutor.submit(() -> postAccuracyChange(sensor, accuracy));
            }
        }
    }

    private void postAccuracyChange(Sensor sensor, int accuracy) {
        dispatchAccuracyChange(sensor, accuracy);
    }

    /**
     * Rate is in deliveries per second. For example, rate 50 gives a 20 ms period both to
     * registerSensor and to a periodic event.
     */
    public void registerListener(final int type, final int rate,
                                 final boolean needCaching,
                                 @NonNull final SensorDataCallback.OnSensorDataChangedListener listener) {
        /*
         * rate must not be zero or negative
         */

        mSensorEventMap = mSensorEventMap != null ? mSensorEventMap : new ConcurrentHashMap<>();

        Set<SensorEventData> set = mSensorEventMap.containsKey(type) ?
                mSensorEventMap.get(type) : Collections.synchronizedSet(new HashSet<>());

        // Only the first listener of a type registers the hardware sensor. A type already in the
        // map keeps its running registration, and a new listener's different rate does not change
        // that period.
        if (set.isEmpty()) {
            registerSensor(type, MILLIS_PER_SECOND / rate);
        }

        int sceneType = mSensorDataProcessor.getSensorCategory(type);

        SensorEventData sensorEvent = createSensorEvent(sceneType,
                type, rate, needCaching, listener);

        // The set is stored back even when it was already mapped, so a newly created set becomes
        // visible to dispatchSensorEvent.
        set.add(sensorEvent);
        mSensorEventMap.put(type, set);

        CarrierReporter.prepareKeys(mSensorDataProcessor.getSensorName(type));

        Logger.trace(LOG_TAG, "add data listener, type = " + type + ", sampling = " + rate);
    }

    public void unregisterListener(final int type,
                                   @NonNull final SensorDataCallback.OnSensorDataChangedListener listener) {
        if (mSensorEventMap == null || !mSensorEventMap.containsKey(type)) {
            Logger.debug(LOG_TAG, "failed to unregister sensor: mSensorEventMap == null, id = "
                    + listener.hashCode());
            return;
        }

        Set<SensorEventData> set = mSensorEventMap.get(type);
        if (set != null && !set.isEmpty()) {
            synchronized (set) {
                for (Iterator<SensorEventData> it = set.iterator();
                     it.hasNext(); ) {
                    SensorEventData data = it.next();
                    // Entries are matched by the listener's hashCode, which createSensorEvent
                    // passes as the first constructor argument. Only the first match is removed
                    // per call, so a listener added twice needs two calls.
                    if (data != null && data.getSceneType() == listener.hashCode()) {
                        /*
                         * Stop sensor data collection.
                         */
                        data.unregisterListener();
                        // The flag holds the needCaching choice made at registration, so records
                        // kept under this sensor's name are flushed.
                        if (data.getFlag()) {
                            mSensorDataProcessor.clearRecords(mSensorDataProcessor.getSensorName(type));
                        }
                        it.remove();
                        break;
                    }
                }
            }
        }

        // When the last listener leaves, the hardware registration is dropped and the key removed.
        // The next registerListener for the type then registers the sensor again.
        if (set == null || set.isEmpty()) {
            unregisterSensor(type);
            mSensorEventMap.remove(type);
        } else {
            mSensorEventMap.put(type, set);
        }

        Logger.trace(LOG_TAG, "unregister sensor: type = " + type
                + ", id = " + listener.hashCode());
    }

    private void initialize() {
        // The three worker threads run the dispatch methods off the sensor handler thread.
        mExecutor = TaskExecutor.newFixedThreadPool(COLLECTOR_THREAD_NAME, THREAD_POOL_SIZE);
        mSensorEventMap = new ConcurrentHashMap<>();
        mQueuedSensorMap = new ConcurrentHashMap<>();
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorDataProcessor = new SensorDataProcessor(this);
        mSensorDataThread = new HandlerThread(RECEIVE_THREAD_NAME) {
            @Override
            protected void onLooperPrepared() {
                // A handler can only be created once the looper exists, which is why sensor
                // registration waits for this callback.
                mSensorDataHandler = new Handler(mSensorDataThread.getLooper());
                Logger.debug(LOG_TAG, Thread.currentThread().getName()
                        + ": mSensorDataThread onLoopPrepared()...");

                // The queue is drained under the service monitor to pair with the locked check in
                // registerSensor. A type queued just before the handler was set is therefore still
                // registered here.
                synchronized (SensorService.this) {
                    registerQueuedSensors();
                }
            }
        };
        mSensorDataThread.start();
    }

    private Notification createForegroundNotification() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        final String CHANNEL_ID = "SSD_SENOR_SERVICE_CHANNEL";
        // Notification channels exist only from Android O on; earlier versions build the
        // notification without one. The channel has lights and vibration switched off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID, "SSD_SENSOR_SERVICE_CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }

        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setVibrate(new long[]{0})
                .setWhen(System.currentTimeMillis())
                .build();
    }

    private SensorEventData createSensorEvent(int sceneType,
                                              int sensorType,
                                              int rate,
                                              boolean needCaching,
                                              @NonNull final SensorDataCallback.OnSensorDataChangedListener listener) {
        // With needCaching, the listener is wrapped so that each reading is first written to the
        // cache under a fixed tag and then passed on. Without it, the caller's listener is used
        // unchanged.
        SensorDataCallback.OnSensorDataChangedListener finalListener =
                !needCaching ? listener :
                new SensorDataCallback.OnSensorDataChangedListener() {
                    @Override
                    public void onAccDataChanged(float[] data) {
                        mSensorDataProcessor.recordSensorData("acc", data);
                        listener.onAccDataChanged(data);
                    }

                    @Override
                    public void onGyroDataChanged(float[] data) {
                        mSensorDataProcessor.recordSensorData("gyro", data);
                        listener.onGyroDataChanged(data);
                    }

                    @Override
                    public void onMagneticDataChanged(float[] data) {
                        mSensorDataProcessor.recordSensorData("mag", data);
                        listener.onMagneticDataChanged(data);
                    }

                    @Override
                    public void onLightDataChanged(float data) {
                        mSensorDataProcessor.recordSensorData("light",
                                new float[]{data});
                        listener.onLightDataChanged(data);

                    }

                    @Override
                    public void onDistanceChanged(float distance, boolean sound) {
                        mSensorDataProcessor.recordSensorData("proximity",
                                new float[]{distance});
                        listener.onDistanceChanged(distance, sound);

                    }

                    @Override
                    public void onSensorDataChanged(int type, float[] data) {
                        // Only readings of this entry's own sensor type are cached, but every call
                        // is forwarded with sensorType in place of the type that arrived.
                        if (sensorType == type) {
                            mSensorDataProcessor.recordSensorData(mSensorDataProcessor.getSensorName(type), data);
                        }
                        listener.onSensorDataChanged(sensorType, data);
                    }
                };
        switch (sceneType) {
            case 1:
                // Periodic event: delivered every 1000 / rate ms.
                PeriodicSensorEvent<SensorEventData> periodicSensorDataEvent
                        = new PeriodicSensorEvent<>(listener.hashCode(), sensorType);
                periodicSensorDataEvent.setFlag(needCaching);
                periodicSensorDataEvent.registerListener(1000 / (rate), finalListener);
                return periodicSensorDataEvent;
            case 2: {
                // Listener event: registered without a period.
                ListenerSensorEvent<SensorEventData> listenerEvent;
                if (sensorType == Sensor.TYPE_PROXIMITY) {
                    listenerEvent = new ListenerSensorEvent<>(listener.hashCode(), sensorType);
                } else {
                    listenerEvent = new ListenerSensorEvent<>(listener.hashCode(), sensorType);
                }
                listenerEvent.setFlag(needCaching);
                listenerEvent.registerListener(0, finalListener);
                return listenerEvent;
            }
            // Types outside categories 1 and 2 get an entry on which no listener is registered
            // here. Dispatched values are still set on it.
            default: {
                SensorEventData sensorDataEvent = new SensorEventData(listener.hashCode(), sensorType);
                sensorDataEvent.setFlag(needCaching);
                return sensorDataEvent;
            }
        }
    }

    private void registerSensor(int type, int period) {
        synchronized (this) {
            // Before the looper is ready there is no handler to deliver events to, so the request
            // is kept for registerQueuedSensors to replay. A later request for the same type
            // overwrites the queued period.
            if (mSensorDataHandler == null) {
                Logger.trace(LOG_TAG, "failed to init sensor, since mSensorDataHandler is null, put it to queue.");
                if (mQueuedSensorMap != null) {
                    mQueuedSensorMap.put(type, period);
                }

                return;
            }
        }

        Sensor sensor = mSensorManager.getDefaultSensor(type);
        if (sensor == null) {
            Logger.trace(LOG_TAG, "failed to get sensor, type = " + type);
            // A device without this sensor is reported and the request dropped. The listener's
            // entry still stays in its set.
            CarrierReporter.reportDisabledSensor(mSensorDataProcessor.getSensorName(type));
            return;
        }

        //Microseconds; light and proximity pass no rate (a negative period) and keep preset 3
        period = period > 3 ? period * 1000 : period < 0 ? 3 : SensorManager.SENSOR_DELAY_FASTEST;
        try {
            mSensorManager.registerListener(this, sensor,
                    period,
                    mSensorDataHandler);

            Logger.trace(LOG_TAG,
                    "register SensorEventListener, type = " + type + ", period = " + period);
        } catch (RuntimeException e) {
            CarrierReporter.reportSensorException(
                    10001, e.getMessage(),"RuntimeException");
            Logger.error(LOG_TAG, "failed to register SensorEventListener, type = " + type
                    + ", period = " + period + ", exception = " + e.getMessage());
        }
    }

    private void unregisterSensor(int type) {
        Sensor sensor = mSensorManager.getDefaultSensor(type);
        if (sensor == null) {
            Logger.trace(LOG_TAG, "failed to get sensor, type = " + type);
            return;
        }

        // Only this sensor is unregistered, so other types stay active on this listener.
        mSensorManager.unregisterListener(this, sensor);
        Logger.trace(LOG_TAG, "unregister SensorEventListener, type = " + type);
    }

    private void dispatchSensorEvent(Sensor sensor, float[] values) {
        int type = sensor.getType();
        // Events for a type with no listeners left are dropped. This includes events already
        // queued on the executor when the last listener unregistered.
        if (!mSensorEventMap.containsKey(type)) {
            return;
        }

        /*
         * Dispatch sensor event to registered listeners.
         */
        Set<SensorEventData> set = mSensorEventMap.get(type);
        synchronized (set) {
            for (SensorEventData sensorEventData : set) {
                if (sensorEventData == null) {
                    continue;
                }

                // Each entry receives the same reading, but its own time stamp from TrustedClock.
                sensorEventData.setTimestamp(TrustedClock.currentTimeMillis());
                sensorEventData.setSensor(sensor);
                if (type == Sensor.TYPE_PROXIMITY) {
                    // Proximity entries get only the first value, plus whether it lies in [0, max
                    // range). A null or empty reading is passed through as it is and checked as
                    // -1, which is always out of range.
                    float[] data = (values == null || values.length == 0)
                            ? values : new float[]{values[0]};
                    sensorEventData.setValuesWithExtra(data,
                            mSensorDataProcessor.isWithinMaxRange((values == null || values.length == 0) ? -1 : values[0]));
                } else {
                    sensorEventData.setValues(values);
                }
            }
        }
    }

    private void dispatchAccuracyChange(Sensor sensor, int accuracy) {
        Logger.debug(LOG_TAG, "onAccuracyChanged(): accuracy = " + accuracy
                + (sensor == null ? ", Unknown sensor" : ", sensor.type = " + sensor.getType()));

        // An accuracy change with no sensor is only logged.
        if (sensor == null) {
            return;
        }

        int type = sensor.getType();
        if (!mSensorEventMap.containsKey(type)) {
            return;
        }

        /*
         * Dispatch accuracy change event to registered listeners.
         */
        Set<SensorEventData> set = mSensorEventMap.get(type);
        synchronized (set) {
            for (SensorEventData sensorEventData : set) {
                if (sensorEventData == null) {
                    continue;
                }

                sensorEventData.setStatus(accuracy);
            }
        }
    }

    private void registerQueuedSensors() {
        if (mQueuedSensorMap == null || mQueuedSensorMap.isEmpty()) {
            return;
        }

        Logger.debug(LOG_TAG, "start to register queued sensors: " + mQueuedSensorMap.size());

        Set<Integer> set = mQueuedSensorMap.keySet();
        if (set == null || set.isEmpty()) {
            return;
        }

        // Each queued type is registered now that the handler exists. The call re-enters this
        // monitor, which Java allows, and runs the full registration path.
        for (int type : set) {
            Integer period = mQueuedSensorMap.get(type);
            if (period != null) {
                registerSensor(type, period);
            }
        }

        // Clearing after the loop loses nothing, because registerSensor queues only while holding
        // this monitor and while the handler is null.
        mQueuedSensorMap.clear();
    }

    private void releaseResources() {
        // Sensor delivery is stopped first. Pending handler messages are then removed and the
        // thread quit, so no further events reach the executor.
        mSensorManager.unregisterListener(this);

        if (mSensorDataHandler != null) {
            mSensorDataHandler.removeCallbacksAndMessages(null);
        }
        if (mSensorDataThread != null) {
            mSensorDataThread.quit();
        }

        // Shutting down and nulling the executor under the monitor makes both sensor callbacks
        // stop submitting. shutdownNow also interrupts running dispatches and drops queued ones.
        synchronized (this) {
            if (mExecutor != null) {
                mExecutor.shutdownNow();
                mExecutor = null;
            }
        }

        if (mQueuedSensorMap != null) {
            mQueuedSensorMap.clear();
        }
        if (mSensorEventMap != null) {
            mSensorEventMap.clear();
        }
    }

    /**
     * Gives clients bound from the same process direct access to the service instance.
     */
    class LocalBinder extends Binder {
        SensorService getService() {
            return SensorService.this;
        }
    }
}
