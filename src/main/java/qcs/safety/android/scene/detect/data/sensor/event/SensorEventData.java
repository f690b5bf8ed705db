/*
 * Stores the most recent reading of one sensor together with its extra object, status, timestamp,
 * flag and Sensor handle, and declares the listener hooks that subclasses override. The base
 * register and unregister methods do nothing, so a plain instance only holds data. Subclasses use
 * setValues to keep readings and reset to clear them.
 */
package qcs.safety.android.scene.detect.data.sensor.event;

import android.hardware.Sensor;
import android.support.annotation.NonNull;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import qcs.safety.android.scene.detect.data.sensor.SensorDataCallback;

/**
 * 简单事件数据类，实现简单事件数据的保存和获取
 */
public class SensorEventData<T> {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ACCELEROMETER = 1;
    public static final int TYPE_MAGNETIC = 2;
    /**
     * Volatile so threads reading it see the latest array reference. The array itself is the
     * private copy made in setValues.
     */
    protected volatile float[] values;
    protected T extra;
    protected volatile int status;
    protected volatile long timestamp;
    protected volatile boolean flag;
    protected final int sceneType;
    protected volatile int sensorType;
    // 首次设置Sensor时才创建引用
    protected AtomicReference<Sensor> sensorRef;

    public SensorEventData(int sceneType, int sensorType) {
        this.sceneType = sceneType;
        this.sensorType = sensorType;
    }

    public synchronized void setValues(float[] values) {
        if (values == null) {
            this.values = null;
        } else {
            // Copies the array, so later changes the caller makes to its own buffer do not alter
            // the stored reading.
            this.values = Arrays.copyOf(values, values.length);
        }
    }

    public synchronized void setValuesWithExtra(float[] values,T extra){
        // The extra is set before setValues, so an overriding setValues that dispatches sees the
        // extra that goes with this reading.
        this.extra=extra;
        setValues(values);
    }


    public void setStatus(int status) {
        this.status = status;
    }


    public void setSensor(Sensor sensor) {
        if (sensorRef == null) {
            // The reference is created on first use. After reset nulls it, the next call builds a
            // new one.
            sensorRef = new AtomicReference<>(sensor);
        } else {
            sensorRef.set(sensor);
        }
    }


    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getSensorType() {
        return sensorType;
    }

    public int getSceneType() {
        return sceneType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean getFlag() {
        return flag;
    }

    public synchronized void registerListener(int delay, @NonNull SensorDataCallback.OnSensorDataChangedListener listener) {
        // do nothing
    }

    public synchronized void unregisterListener() {
        //do nothing
    }

    protected void reset() {
        // Clears the timestamp, status, values and sensor reference, but leaves extra, flag and
        // both type fields as they were.
        timestamp = 0L;
        status = 0;
        values = null;
        sensorRef = null;
    }

}
