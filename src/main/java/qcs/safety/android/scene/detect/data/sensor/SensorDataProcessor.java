/*
 * Turns proximity and motion readings into cached text records and sorts sensor types into
 * categories for the service that owns it. The constructor gets the system SensorManager and the
 * DataCacheManager singleton, and calibrates TrustedClock, which time-stamps each record.
 * recordSensorData writes lines to the cache under a tag, and clearRecords later flushes that tag.
 */
package qcs.safety.android.scene.detect.data.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;

import java.util.concurrent.atomic.AtomicReference;

import qcs.safety.android.scene.detect.base.cache.DataCacheManager;
import qcs.safety.android.scene.detect.base.utils.TrustedClock;

public class SensorDataProcessor {
    private static final String TAG = "[SSD]" + SensorDataProcessor.class.getSimpleName();
    /**
     * Readings are rounded to 8 decimal places: each value is multiplied by 1e8, rounded, then
     * divided back, so 1.5 becomes 150000000 and returns as 1.5.
     */
    private static final int PRECISION_SCALE = (int) Math.pow(10, 8);

    private SensorManager sensorManager;
    private AtomicReference<Float> cachedMaxRange;
    private DataCacheManager cacheStore;

    public SensorDataProcessor(@NonNull Context context) {
        sensorManager = (SensorManager) context.getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);
        cacheStore = DataCacheManager.getInstance();

        TrustedClock.calibrate();
    }

    public boolean isWithinMaxRange(float currentValue) {
        // The proximity maximum range is looked up once and then reused. With no proximity sensor
        // it is 0, so every value fails the check.
        if (cachedMaxRange == null) {
            cachedMaxRange = new AtomicReference<>();
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            cachedMaxRange.set(sensor == null ? 0 : sensor.getMaximumRange());
        }

        // Accepts values from 0 up to but not including the maximum. With a 5.0 range, 0 passes
        // and 5.0 fails, and the -1 the service passes for a missing reading always fails.
        return currentValue >= 0 && currentValue < cachedMaxRange.get();
    }

    public void recordSensorData(@NonNull String tag, float[] data) {
        if (data == null || data.length == 0) {
            return;
        }

        long timestamp = TrustedClock.currentTimeMillis();
        // Each record is one line: the millisecond time stamp, a colon, then the rounded values
        // separated by ", ".
        StringBuilder builder = new StringBuilder(timestamp + ": ");
        for (int i = 0; i < data.length; ++i) {
            builder.append(((float) Math.round((double) data[i] * PRECISION_SCALE)) / PRECISION_SCALE);
            if (i != data.length - 1) {
                builder.append(", ");
            }
        }

        cacheStore.write(tag, builder.toString(), timestamp);
    }

    public void clearRecords(@NonNull String tag){
        cacheStore.flush(tag);
    }

    String getSensorName(int type) {
        switch (type) {
            case Sensor.TYPE_ACCELEROMETER:
                return "acc";
            case Sensor.TYPE_MAGNETIC_FIELD:
                return "mag";
            case Sensor.TYPE_GYROSCOPE:
                return "gyro";
            default:
                break;
        }

        // Types other than the three short names fall back to the device sensor's own name, or to
        // "unknown_sensor" when the device lacks that type.
        Sensor sensor = sensorManager.getDefaultSensor(type);
        return sensor != null ? sensor.getName() : "unknown_sensor";
    }

    /**
     * The service builds a periodic event for category 1, a listener event for category 2, and a
     * bare entry with no listener for 0.
     */
    public int getSensorCategory(int type) {
        switch (type) {
            case Sensor.TYPE_PROXIMITY:
            case Sensor.TYPE_LIGHT:
                return 2;
            case Sensor.TYPE_ACCELEROMETER:
            case Sensor.TYPE_MAGNETIC_FIELD:
            case Sensor.TYPE_GYROSCOPE:
                return 1;
            default:
                return 0;
        }
    }
}
