/*
 * Keeps the latest sensor reading and tells a single registered listener about it only when a new
 * reading differs from the stored one. setValues compares the incoming array with the stored copy.
 * On any difference, dispatchValues stores the new copy through the base class and routes it by
 * sensor type: light and proximity listeners get the first value, proximity also gets the Boolean
 * extra, and other types get the whole array.
 */
package qcs.safety.android.scene.detect.data.sensor.event;

import android.hardware.Sensor;
import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;

import qcs.safety.android.scene.detect.data.sensor.SensorDataCallback;

/**
 * 仅在数据发生变化时派发的传感器事件
 */
public class ListenerSensorEvent<T> extends SensorEventData<T>{

    private static final String TAG = "[SSD]" + ListenerSensorEvent.class.getSimpleName();
    private SensorDataCallback.OnSensorDataChangedListener listener;

    public ListenerSensorEvent(int sceneType, int sensorType) {
        super(sceneType, sensorType);
    }

    @Override
    public synchronized void setValues(float[] values) {
        // If both arrays are null, nothing changed. If only one is null, or the lengths differ,
        // that counts as a change. For example, stored [3.0] and new [3.0] send nothing, while new
        // [3.0, 1.0] is sent at once.
        if (values == null && this.values == null) {
            return;
        } else if (values == null || this.values == null || values.length != this.values.length) {
            dispatchValues(values);
            return;
        }

        // With equal lengths, the first differing element triggers one dispatch. NaN never equals
        // itself, so a reading that contains NaN is always sent.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != this.values[i]) {
                dispatchValues(values);
                return;
            }
        }
    }

    @Override
    public synchronized void registerListener(int delay, @NonNull SensorDataCallback.OnSensorDataChangedListener listener) {
        if (this.listener != null) {
            Logger.debug(TAG, "failed to register listener: cannot repeatedly register listener");
            return;
        }
        this.listener = listener;
    }

    @Override
    public synchronized void unregisterListener() {
        // reset clears the stored values, so after a later registration the first non-null reading
        // always counts as a change.
        reset();
        this.listener = null;
    }

    private synchronized void dispatchValues(float[] values) {
        // The copy is stored before any listener check, so the next comparison in setValues uses
        // this reading even when no listener is set.
        super.setValues(values);

        if (listener == null) {
            return;
        }

        switch (sensorType) {
            case Sensor.TYPE_LIGHT:
                // A null or empty reading is passed as -1.
                listener.onLightDataChanged((values == null || values.length == 0) ? -1 : values[0]);
                break;
            case Sensor.TYPE_PROXIMITY:
                // setValuesWithExtra writes the extra before calling setValues, so the extra
                // belongs to this reading. A null or non-Boolean extra becomes false.
                listener.onDistanceChanged((values == null || values.length == 0) ? -1 : values[0],
                        (extra != null && extra instanceof Boolean) ? (Boolean) extra : false);
                break;
            default:
                listener.onSensorDataChanged(sensorType, values);
        }
    }

    private String formatValues(float[] values) {
        if (values == null || values.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder("[");
        for (float value : values) {
            sb.append(value + ",");
        }
        return sb.append("]").toString();
    }
}
