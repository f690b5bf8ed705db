/*
 * Collects readings from the device's accelerometer, magnetometer, gyroscope, barometer,
 * ambient-temperature and gravity sensors and forwards them to NaviEngineProxy. startSensors
 * registers one shared listener for each sensor that exists, records a per-sensor state in
 * sensorStates, and starts a 40 ms timer. The listener caches the newest values and timestamps in
 * fields and pushes pressure and temperature to the engine at once. Each timer tick calls
 * flushSensorData, which pushes the cached motion samples and, through reportOrientation, a
 * rotation matrix and orientation angles. stopSensors cancels the timer, unregisters the listener
 * and marks the six sensors stopped, and getSensorState reads any state, defaulting to
 * unavailable.
 */
package com.meituan.android.common.pos.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.CountDownTimer;

import com.meituan.android.common.pos.NaviEngineProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uploadfile.utils.MapLocateReporter;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class SensorCollector {
    /**
     * PatchProxy checks this field at the top of each method; when it reports support, the
     * arguments go to PatchProxy.accessDispatch and the method's own body is skipped. The
     * anonymous classes below follow the same pattern.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sent as the fourth to sixth float arguments of each accelerometer, magnetometer and
     * gyroscope push in flushSensorData.
     */
    private static final float unsetValueA = -1.0f;
    private static final float unsetValueB = -1.0f;
    private static final float unsetValueC = -1.0f;
    /**
     * Sent as both timestamp arguments of setThermoData, so temperature readings carry -1 instead
     * of a wall-clock or event time.
     */
    private static final long unsetTimestampA = -1L;
    private static final long unsetTimestampB = -1L;
    private static final int UNSET_INT = -1;
    /**
     * These are the values stored in sensorStates; 0 is also what getSensorState returns for any
     * name with no entry.
     */
    private static final int STATE_UNAVAILABLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_STOPPED = 2;
    /**
     * As a registerListener rate, 1 is SensorManager.SENSOR_DELAY_GAME; flushSensorData also
     * multiplies it by 40, which matches the timer period.
     */
    private static final int DEFAULT_DELAY = 1;
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * These are the keys of sensorStates. MATRIX and ORIENTATION_VALS are written only by
     * reportOrientation, and the rest only by startSensors and stopSensors.
     */
    private static final String KEY_ACC = "ACC";
    private static final String KEY_MAG = "MAG";
    private static final String KEY_GYROSCOPE = "GYROSCOPE";
    private static final String KEY_PRESSURE = "PRESSURE";
    private static final String KEY_TEMPERATURE = "TEMPERATURE";
    private static final String KEY_GRAVITY = "GRAVITY";
    private static final String KEY_MATRIX = "MATRIX";
    private static final String KEY_ORIENTATION_VALS = "ORIENTATION_VALS";

    // sensor
    private SensorManager sensorManager;
    // 加速度计
    private Sensor accSensor;
    // 磁场传感器
    private Sensor magSensor;
    // 角速度计
    private Sensor gyroSensor;
    // 气压计
    private Sensor pressureSensor;
    // 温度传感器
    private Sensor temperatureSensor;
    // 重力传感器
    private Sensor gravitySensor;

    /**
     * isStarted blocks a second startSensors and isStopped blocks a second stopSensors; each start
     * or stop resets the other flag, so the pair can cycle.
     */
    private boolean isStarted;
    private boolean isStopped;

    private Sensor lastSensor;
    private float[] lastSensorValues;
    /**
     * Each array is replaced by a clone of the event's values on every event and stays null until
     * that sensor's first event.
     */
    private float[] accValues; //acc sensor value
    private float[] magValues; //mag sensor value

    private float[] gyroscopeValues; //gyro sensor value
    private float[] pressureValues; //pressure sensor value
    private float[] temperatureValues; //temperature sensor value
    private float[] gravityValues; //gravity sensor value
    /**
     * Sized 9 so that getRotationMatrix fills a 3x3 matrix; reportOrientation overwrites both
     * arrays in place on each tick.
     */
    private float[] rotationMatrix = new float[9]; //rotationMatrix = R matrix
    private float[] orientationAngles = new float[3]; //orientationAngles = 欧拉角
    /**
     * 传感器状态
     */
    public HashMap<String, Integer> sensorStates = new HashMap<>();
    private CountDownTimer samplingTimer; //定时器，最长计时一天，获取传感器数据
    private ConcurrentHashMap<String, String> extraInfo = new ConcurrentHashMap<>();

    /**
     * accTimeMillis is the wall-clock time of the latest accelerometer event; prevAccTimeMillis is
     * its value at the previous flush, and their difference becomes accIntervalMillis.
     */
    private long accTimeMillis = 0;
    private long prevAccTimeMillis = 0;
    /**
     * magTimeMillis and gyroTimeMillis stay 0 until the first event, and the listener relies on
     * that to report a 0 interval for the first event.
     */
    private long magTimeMillis = 0;
    private long gyroTimeMillis = 0;
    private int accIntervalMillis = 0;
    /**
     * Fields ending in Nanos hold SensorEvent.timestamp, in nanoseconds, and are forwarded
     * together with the matching values.
     */
    private long accTimestampNanos = 0;
    private int magIntervalMillis = 0;
    private long magTimestampNanos = 0;
    private int gyroIntervalMillis = 0;
    private long gyroTimestampNanos = 0;
    private long gravityTimestampNanos = 0;
    private String label = "";

    public SensorCollector(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b83da71e1b4ea7be4b1e0f8eade4aad3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b83da71e1b4ea7be4b1e0f8eade4aad3");
            return;
        }
        // Each sensor is looked up once. Any sensor the device lacks, or all six when no
        // SensorManager is returned, stays null and is marked 0 on start.
        isStarted = false;
        isStopped = false;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // 加速度传感器（包含重力加速度）
            accSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // 磁场传感器
            magSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            // 角速度计
            gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            // 气压计
            pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            // 温度传感器
            temperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
            // 重力传感器
            gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        }
    }

    public int getSensorState(String sensorName) {
        if (PatchProxy.isSupport(new Object[]{sensorName}, this, changeQuickRedirect, false, "c3eb194b22d17a736845644f3753a1fa", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{sensorName}, this, changeQuickRedirect, false, "c3eb194b22d17a736845644f3753a1fa");
        }

        // Yields 0 for a null map or for a name with no entry, e.g. "MATRIX" before the first
        // successful orientation; otherwise it returns the stored 0, 1 or 2.
        if (sensorStates == null) {
            return STATE_UNAVAILABLE;
        }

        Integer state = sensorStates.get(sensorName);
        return state == null ? STATE_UNAVAILABLE : state;
    }

    public synchronized void startSensors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d829e051b3c4f22342673e8d7200727", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d829e051b3c4f22342673e8d7200727");
            return;
        }
        // Missing sensors are marked 0 and present ones are marked 1 and registered. The timer
        // starts even when no sensor exists, and then every tick returns early in flushSensorData.
        if (isStarted) {
            return;
        }
        // 判断硬件是否支持该类型传感器
        if (accSensor == null) {
            sensorStates.put(KEY_ACC, STATE_UNAVAILABLE);
        }

        if (magSensor == null) {
            sensorStates.put(KEY_MAG, STATE_UNAVAILABLE);
        }

        if (gyroSensor == null) {
            sensorStates.put(KEY_GYROSCOPE, STATE_UNAVAILABLE);
        }

        if (pressureSensor == null) {
            sensorStates.put(KEY_PRESSURE, STATE_UNAVAILABLE);
        }

        if (temperatureSensor == null) {
            sensorStates.put(KEY_TEMPERATURE, STATE_UNAVAILABLE);
        }

        if (gravitySensor == null) {
            sensorStates.put(KEY_GRAVITY, STATE_UNAVAILABLE);
        }
        // 对传感器进行监听
        if (accSensor != null) {
            sensorStates.put(KEY_ACC, STATE_RUNNING);
            sensorManager.registerListener(sensorListener, accSensor, DEFAULT_DELAY);
        }

        if (magSensor != null) {
            sensorStates.put(KEY_MAG, STATE_RUNNING);
            sensorManager.registerListener(sensorListener, magSensor, DEFAULT_DELAY);
        }

        if (gyroSensor != null) {
            sensorStates.put(KEY_GYROSCOPE, STATE_RUNNING);
            sensorManager.registerListener(sensorListener, gyroSensor, DEFAULT_DELAY);
        }

        if (pressureSensor != null) {
            sensorStates.put(KEY_PRESSURE, STATE_RUNNING);
            // A rate outside the SensorManager constants is a period in microseconds, so the
            // barometer is asked for about one sample every 200000 µs, i.e. 200 ms.
            sensorManager.registerListener(sensorListener, pressureSensor, 200000);
        }

        if (temperatureSensor != null) {
            sensorStates.put(KEY_TEMPERATURE, STATE_RUNNING);
            sensorManager.registerListener(sensorListener, temperatureSensor, DEFAULT_DELAY);
        }

        if (gravitySensor != null) {
            sensorStates.put(KEY_GRAVITY, STATE_RUNNING);
            sensorManager.registerListener(sensorListener, gravitySensor, DEFAULT_DELAY);
        }
        MapLocateReporter.reportEvent(301, "logic", "SensorManager::startSensor ");
        // Ticks every 40 ms for at most 86,400,000 ms (one day). onFinish is empty, so flushes end
        // after a day until a stop and restart create a new timer. Ticks are posted through a
        // Handler on the creating thread's Looper.
        samplingTimer = new CountDownTimer(ONE_DAY_MILLIS, 40) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "850dcd9139f8fe9fa2cb13c2b4c2dbcf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "850dcd9139f8fe9fa2cb13c2b4c2dbcf");
                    return;
                }
                flushSensorData();
            }

            @Override
            public void onFinish() {

            }
        };
        samplingTimer.start();

        isStarted = true;
        isStopped = false;
    }

    public void stopSensors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "250e86d77eae8c7a11def7f9af2f4d10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "250e86d77eae8c7a11def7f9af2f4d10");
            return;
        }
        // Returns early when already stopped, or when samplingTimer is null because startSensors
        // never ran. Unlike startSensors, this method is not synchronized.
        if (isStopped) {
            return;
        }
        if (sensorManager == null || sensorStates == null) {
            return;
        }
        if (samplingTimer == null) {
            return;
        }
        MapLocateReporter.reportEvent(301, "logic", "SensorManager::stopSensor ");
        samplingTimer.cancel();
        // Called with only the listener, unregisterListener removes it from every sensor it was
        // registered on.
        sensorManager.unregisterListener(sensorListener);
        // All six keys become 2, including sensors that were 0 because the device lacks them;
        // MATRIX and ORIENTATION_VALS keep their last value.
        sensorStates.put(KEY_GRAVITY, STATE_STOPPED);
        sensorStates.put(KEY_TEMPERATURE, STATE_STOPPED);
        sensorStates.put(KEY_PRESSURE, STATE_STOPPED);
        sensorStates.put(KEY_GYROSCOPE, STATE_STOPPED);
        sensorStates.put(KEY_MAG, STATE_STOPPED);
        sensorStates.put(KEY_ACC, STATE_STOPPED);
        isStopped = true;
        isStarted = false;
    }

    /**
     * One listener is shared by all registered sensors and dispatches on the event's sensor type.
     * Motion sensors only have their latest sample cached for the timer, while barometer and
     * temperature readings go straight to the engine.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "af4cf4581aa991cedc2caae9624e923f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "af4cf4581aa991cedc2caae9624e923f");
                return;
            }
            if (event == null) {
                return;
            }

            switch (event.sensor.getType()) {
                // 加速度计
                case Sensor.TYPE_ACCELEROMETER:
                    accValues = event.values.clone();
                    accTimeMillis = System.currentTimeMillis();
                    accTimestampNanos = event.timestamp;
                    break;
                //磁场传感器
                case Sensor.TYPE_MAGNETIC_FIELD:
                    magValues = event.values.clone();
                    // Gives the wall-clock gap since the previous magnetometer event, e.g. events
                    // at 1000 and 1020 ms give 20; the first event gives 0 because magTimeMillis
                    // is still 0.
                    magIntervalMillis = (int) (System.currentTimeMillis() - magTimeMillis);
                    if (magTimeMillis == 0) {
                        magIntervalMillis = 0;
                    }
                    magTimeMillis = System.currentTimeMillis();
                    magTimestampNanos = event.timestamp;
                    break;
                // 角速度计
                case Sensor.TYPE_GYROSCOPE:
                    gyroscopeValues = event.values.clone();
                    // Follows the same interval rule as the magnetometer: the gap since the
                    // previous gyroscope event, or 0 for the first one.
                    gyroIntervalMillis = (int) (System.currentTimeMillis() - gyroTimeMillis);
                    if (gyroTimeMillis == 0) {
                        gyroIntervalMillis = 0;
                    }
                    gyroTimeMillis = System.currentTimeMillis();
                    gyroTimestampNanos = event.timestamp;
                    break;
                // 气压计
                case Sensor.TYPE_PRESSURE:
                    pressureValues = event.values.clone();
                    // The barometer reports hPa, so multiplying by 100 sends pascals, e.g. 1013.25
                    // becomes 101325.
                    NaviEngineProxy.getInstance().setBarometerData(pressureValues[0] * 100, System.currentTimeMillis(), event.timestamp);
                    break;
                // 温度传感器
                case Sensor.TYPE_AMBIENT_TEMPERATURE:
                    temperatureValues = event.values.clone();
                    // Only the first value is sent, with -1 for both timestamps.
                    NaviEngineProxy.getInstance().setThermoData(temperatureValues[0], unsetTimestampA, unsetTimestampB);
                    break;
                // 重力传感器
                case Sensor.TYPE_GRAVITY:
                    gravityValues = event.values.clone();
                    gravityTimestampNanos = event.timestamp;
                    break;
                // Events from any other sensor type are ignored.
                default:
                    break;

            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Pushes the latest accelerometer, magnetometer, gyroscope and gravity samples to the engine.
     */
    private void flushSensorData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a9ea689aba2acae1560be6f22aa63789", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a9ea689aba2acae1560be6f22aa63789");
            return;
        }
        // Nothing is sent until each of the accelerometer, magnetometer, gyroscope and gravity
        // sensors has delivered at least one event. On a device missing any of them, no motion or
        // orientation data reaches the engine.
        if (accValues == null || magValues == null || gyroscopeValues == null || gravityValues == null) {
            return;
        }

        if (accValues.length < 1 || magValues.length < 1 || gyroscopeValues.length < 1 || gravityValues.length < 1) {
            return;
        }

        // Sensors whose name contains "seudo" are not forwarded, though their cached values still
        // feed the orientation computation below. The cached sample is resent on every tick even
        // when no new event arrived.
        if (accSensor != null && !accSensor.getName().contains("seudo")) {
            // After the three axes, this passes the three -1 values, the value count, 40 (equal to
            // the tick period), the wall time and the event timestamp.
            NaviEngineProxy.getInstance().setAccelerometerData(accValues[0], accValues[1], accValues[2],
                    unsetValueA, unsetValueB, unsetValueC, accValues.length, DEFAULT_DELAY * 40, System.currentTimeMillis(), accTimestampNanos);
        }

        // Gap between the accelerometer events seen at this flush and at the previous one, e.g.
        // 5040 − 5000 = 40. It is 0 on the first flush and whenever no new accelerometer event
        // arrived since the last tick, and it becomes reportOrientation's sampleTime.
        accIntervalMillis = (int) (accTimeMillis - prevAccTimeMillis);
        if (prevAccTimeMillis == 0) {
            accIntervalMillis = 0;
        }
        prevAccTimeMillis = accTimeMillis;
        reportOrientation(accTimestampNanos, accIntervalMillis);

        if (magSensor != null && !magSensor.getName().contains("seudo")) {
            NaviEngineProxy.getInstance().setMagnetometerData(magValues[0], magValues[1], magValues[2],
                    unsetValueA, unsetValueB, unsetValueC, magValues.length, DEFAULT_DELAY * 40, System.currentTimeMillis(), magTimestampNanos);
        }

        if (gyroSensor != null && !gyroSensor.getName().contains("seudo")) {

            NaviEngineProxy.getInstance().setGyroData(gyroscopeValues[0], gyroscopeValues[1], gyroscopeValues[2],
                    unsetValueA, unsetValueB, unsetValueC, gyroscopeValues.length, DEFAULT_DELAY * 40, System.currentTimeMillis(), gyroTimestampNanos);
        }
        // Gravity is sent without the name check or the -1 arguments used above.
        NaviEngineProxy.getInstance().setGravityData(gravityValues[0], gravityValues[1], gravityValues[2], System.currentTimeMillis(), gravityTimestampNanos);
    }

    private void reportOrientation(long orientationTimeNanos, int sampleTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(orientationTimeNanos), new Integer(sampleTime)}, this, changeQuickRedirect, false, "1fe97e1d5f28f53fdfc5ee486fba5251", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orientationTimeNanos), new Integer(sampleTime)}, this, changeQuickRedirect, false, "1fe97e1d5f28f53fdfc5ee486fba5251");
            return;
        }
        // Builds the rotation matrix from the cached accelerometer and magnetometer vectors,
        // derives orientation angles from it, and pushes both with the accelerometer timestamp
        // passed in. MATRIX and ORIENTATION_VALS record whether the last attempt succeeded.
        if (sensorStates == null) {
            return;
        }

        if (rotationMatrix == null || rotationMatrix.length < 1) {
            return;
        }

        if (accValues == null || accValues.length < 1) {
            return;
        }

        if (magValues == null || magValues.length < 1) {
            return;
        }

        if (orientationAngles == null || orientationAngles.length < 1) {
            return;
        }

        if (accValues != null && magValues != null) {
            // getRotationMatrix returns false when the two vectors cannot yield a matrix, e.g. in
            // free fall. Both states then become 0 and nothing is sent for this tick.
            if (!SensorManager.getRotationMatrix(rotationMatrix, null, accValues, magValues)) {
                sensorStates.put(KEY_MATRIX, STATE_UNAVAILABLE);
                sensorStates.put(KEY_ORIENTATION_VALS, STATE_UNAVAILABLE);
                return;
            }
            // Fills orientationAngles with azimuth, pitch and roll in radians from the matrix just
            // computed, so it must follow a successful getRotationMatrix.
            SensorManager.getOrientation(rotationMatrix, orientationAngles);
            // The same rotationMatrix array is passed on every tick and is overwritten by the next
            // one.
            NaviEngineProxy.getInstance().setRotationData(rotationMatrix, System.currentTimeMillis(), orientationTimeNanos);

            NaviEngineProxy.getInstance().setEulerAngleData(orientationAngles[0], orientationAngles[1],
                    orientationAngles[2], orientationAngles.length, sampleTime, System.currentTimeMillis(), orientationTimeNanos);
            sensorStates.put(KEY_MATRIX, STATE_RUNNING);
            sensorStates.put(KEY_ORIENTATION_VALS, STATE_RUNNING);
        } else {
            sensorStates.put(KEY_MATRIX, STATE_UNAVAILABLE);
            sensorStates.put(KEY_ORIENTATION_VALS, STATE_UNAVAILABLE);
        }
    }
}
