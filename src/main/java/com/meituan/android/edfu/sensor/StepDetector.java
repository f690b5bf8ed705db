package com.meituan.android.edfu.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.v;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class StepDetector implements SensorEventListener {
    public static ChangeQuickRedirect patchRedirect;

    // tag
    private String tag = "TodayStepDetector";

    // listener for displaying status
    private StepListener listener;

    // sensor manager, manages sensors
    private v sensorManager;
    // gyroscope & accelerometer sensor to capture movement
    private Sensor gyroscopeSensor;
    private Sensor accelerometerSensor;
    // array to store sensor values
    public float[] lastSensorValues = new float[3];
    // value of the magnitude of [x, y, z] value array
    public float magnitude = 0;

    // state: stepping
    public static final int STATE_STEPPING = 100;
    // state: still
    public static final int STATE_STILL = 101;

    /* following params used to determine whether a step has happened by calculating and recording the fluctuation of magnitudes */
    // count for the samples for a fluctuation reading
    private static final int SAMPLE_SIZE = 4;
    // number of LOW level samples in the queue
    private int stableCount = 0;
    // number of non-LOW level samples in the queue
    private int unstableCount = 0;
    // queue to store recent movement status
    private List<StepSample> samples = new ArrayList<>(SAMPLE_SIZE);
    // accelerometer trigger threshold
    private static final float ACCEL_THRESHOLD = 0.6f;
    // gyroscope trigger threshold
    private float stepThreshold = 0.1f;

    // move level
    private MoveLevel moveLevel;

    private float lastX;
    private float lastY;
    private float lastZ;

    /**
     * sample object for recording movement status
     */
    public static class StepSample {
        public static ChangeQuickRedirect patchRedirect;
        // level of fluctuation for this sample
        public static final int LEVEL_LOW = 1;
        public static final int LEVEL_MID_LOW = 2;
        public static final int LEVEL_MID_HIGH = 3;
        public static final int LEVEL_HIGH = 4;
        public int level;

        // value of the magnitude of [x, y, z] value array
        public float magnitude;
        // timestamp when the sample is created
        public long timestamp;
    }

    public void setMoveLevel(MoveLevel level) {
        if (PatchProxy.isSupport(new Object[]{level}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{level}, this, patchRedirect, false, "");
            return;
        }
        moveLevel = level;
        switch (level) {
            case LOW:
                stepThreshold = 0.1f;
                break;
            case MIDDLE:
                stepThreshold = 1.0f;
                break;
            case HIGH:
                stepThreshold = 2.0f;
                break;
        }
    }

    /**
     * constructor for StepDetector
     */
    public StepDetector(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "");
            return;
        }
        this.sensorManager = Privacy.createSensorManager(context, "com.meituan.android.edfu:core");

        // get gyroscope & accelerometer sensor
        if (this.sensorManager != null) {
            // 获取陀螺仪传感器SENSOR_GYROSCOPE，该感知器可检测延x、y、z轴的设备旋转
            this.gyroscopeSensor = this.sensorManager.a(Sensor.TYPE_GYROSCOPE);
            this.accelerometerSensor = this.sensorManager.a(Sensor.TYPE_ACCELEROMETER);
        }
    }

    /**
     * set listener for displaying recognition info
     */
    public void setListener(StepListener listener) {
        this.listener = listener;
    }

    /**
     * register this detector with the sensor manager
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "");
            return;
        }
        if (null != this.gyroscopeSensor) {
            // 注册陀螺仪监听器，采样频率设置为SENSOR_DELAY_NORMAL(检测手机翻转)
            this.sensorManager.a(this, this.gyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else if (null != this.accelerometerSensor) {
            // 使用加速器作为备选，采样频率设置为SENSOR_DELAY_NORMAL
            this.sensorManager.a(this, this.accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * unregister this detector from the sensor manager
     */
    public void stop() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "");
            return;
        }
        if (null != this.sensorManager) {
            // 不再使用时，应当释放对应的资源
            this.sensorManager.a(this);
        }
    }

    @Override
    /**
     * event fires when the sensors report changes
     */
    public void onSensorChanged(SensorEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "");
            return;
        }
        StepSample sample;
        int resultState;
        if (Sensor.TYPE_GYROSCOPE == event.sensor.getType()) {
            // copy the orientation value
            for (int i = 0; i < 3; i++) {
                lastSensorValues[i] = event.values[i];
            }
            // get magnitude
            magnitude = (float) Math.sqrt(lastSensorValues[0] * lastSensorValues[0] + lastSensorValues[1] * lastSensorValues[1] + lastSensorValues[2] * lastSensorValues[2]);
            // show magnitude
            if (listener != null) {
                listener.onMagnitudeChanged(magnitude);
            }
            // create new sample
            sample = createSample(magnitude);
            // update state
            resultState = updateState(sample);
            // show state
            if (listener != null) {
                listener.onAccelStateChanged(resultState);
            }
        } else if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            sample = new StepSample();
            if (Math.abs(x - lastX) > ACCEL_THRESHOLD
                    || Math.abs(y - lastY) > ACCEL_THRESHOLD
                    || Math.abs(z - lastZ) > ACCEL_THRESHOLD) {
                sample.level = StepSample.LEVEL_MID_HIGH;
            } else {
                sample.level = StepSample.LEVEL_LOW;
            }
            resultState = updateState(sample);
            if (listener != null) {
                listener.onAccelStateChanged(resultState);
            }
            lastX = x;
            lastY = y;
            lastZ = z;
        }
    }

    /**
     * create a sample with current information
     */

    private StepSample createSample(float magnitude) {
        if (PatchProxy.isSupport(new Object[]{magnitude}, this, patchRedirect, false, "", 4611686018427387904L)) {
            return (StepSample) PatchProxy.accessDispatch(new Object[]{magnitude}, this, patchRedirect, false, "");
        }
        StepSample sample = new StepSample();

        sample.magnitude = magnitude;
        sample.timestamp = System.currentTimeMillis();

        if (magnitude < stepThreshold) {
            sample.level = StepSample.LEVEL_LOW;
        } else if (magnitude < 0.5) {
            sample.level = StepSample.LEVEL_MID_LOW;
        } else if (magnitude < 1.0f) {
            sample.level = StepSample.LEVEL_MID_HIGH;
        } else {
            sample.level = StepSample.LEVEL_HIGH;
        }

        return sample;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // do nothing
    }

    /**
     * Interface for displaying information on current page
     */
    public interface StepListener {
        void onMoveStateChanged(int state);

        void onMagnitudeChanged(float magnitude);

        // receives the state computed from sensor samples
        void onAccelStateChanged(int state);
    }

    /**
     * Update state with a new sample
     */

    private int updateState(StepSample sample) {
        if (PatchProxy.isSupport(new Object[]{sample}, this, patchRedirect, false, "", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{sample}, this, patchRedirect, false, "");
        }

        // not enough sample
        if (samples.size() < SAMPLE_SIZE) {
            samples.add(sample);
            if (sample.level == StepSample.LEVEL_LOW) {
                stableCount++;
            } else {
                unstableCount++;
            }
        } else {
            // check if the level changes between LOW and non-LOW when the oldest sample is replaced
            if (sample.level != samples.get(0).level) {
                // if yes, change the level count
                if (samples.get(0).level == StepSample.LEVEL_LOW) {
                    stableCount--;
                    unstableCount++;
                } else if (sample.level == StepSample.LEVEL_LOW) {
                    stableCount++;
                    unstableCount--;
                }
            }
            // delete the first sample
            samples.remove(0);
            // add recent sample
            samples.add(sample);
        }

        // state machine
        if (stableCount > 2) {
            return STATE_STILL;
        } else {
            return STATE_STEPPING;
        }
    }
}
