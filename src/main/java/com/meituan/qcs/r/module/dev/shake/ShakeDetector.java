/*
 * Watches the accelerometer while the app is in the foreground and, when the device is shaken,
 * vibrates and opens DevActivity. init must be called once before any foreground callback, because
 * registering the sensor uses the SensorManager stored there. Each processed event is first
 * throttled, then turned into the change from the previous reading. That change is added to a
 * sliding window, which reports a shake once a large enough share of its samples exceed 10 m/s². A
 * detected shake triggers the action and empties the window.
 */
package com.meituan.qcs.r.module.dev.shake;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.r.module.dev.ui.DevActivity;
import com.meituan.qcs.rider.module.toolkit.app.AppLifecycleListener;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 摇一摇检测器
 * <p>
 * Desc: 用于监听设备的摇动事件，摇动时打开开发者页面
 */

public final class ShakeDetector implements SensorEventListener {

    /**
     * Set in init and used to launch the activity from outside any Activity.
     */
    private Context appContext;
    private SensorManager sensorManager;
    private Sensor accelerometer;

    /**
     * Null until the first processed event, which only seeds it and adds no sample.
     */
    private Acceleration lastSample;
    /**
     * Starts at 0, so the first event passes the 50 ms throttle and gets the 0.4 ratio.
     */
    private long lastSampleTime;
    private ShakeWindow window = new ShakeWindow();

    private ShakeDetector() {
    }

    /**
     * The holder class defers creating the instance until getInstance is first called, and JVM
     * class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final ShakeDetector INSTANCE = new ShakeDetector();
    }

    public static ShakeDetector getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * If there is no SensorManager, it returns before adding the foreground listener, so the
     * sensor is never registered.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // 根据应用前台/后台的切换，注册和注销监听事件
        ForegroundTracker.getInstance().addForegroundListener(new AppLifecycleListener() {
            @Override
            public void onForeground() {
                registerSensor();
            }

            @Override
            public void onBackground() {
                unregisterSensor();
            }
        });
    }

    private void unregisterSensor() {
        sensorManager.unregisterListener(this);
    }

    private void registerSensor() {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        // 【可调】距离上次处理的回调超过 50ms，才处理，否则不处理
        if (ServerClock.currentTimeMillis() - lastSampleTime < TimeUnit.MILLISECONDS.toMillis(50)) {
            return;
        }

        // 【可调】距离上次处理的回调超过 100ms，则降低摇动判定所需的样本比例
        if (ServerClock.currentTimeMillis() - lastSampleTime > TimeUnit.MILLISECONDS.toMillis(100)) {
            window.setThreshold(0.4);
        } else {
            window.setThreshold(0.6);
        }

        // Only processed events move this timestamp, so dropped events do not extend the throttle.
        lastSampleTime = ServerClock.currentTimeMillis();

        final float x = event.values[0];
        final float y = event.values[1];
        final float z = event.values[2];
        Acceleration current = new Acceleration(x, y, z);
        Acceleration previous = lastSample;
        if (previous == null) {
            lastSample = current;
            return;
        }

        // 获取两次加速度的矢量差，其大小超过 10 的样本视为处于摇动中
        Acceleration delta = Acceleration.difference(current, previous);
        lastSample = current;

        window.addSample(delta);
        // After a trigger the window is emptied, so another shake needs more than five new
        // samples; lastSample is kept so the next delta is still valid.
        if (window.isShaking()) {
            this.triggerShake(appContext);
            window.reset();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // do nothing
    }

    /**
     * Vibrates for 200 ms when a vibrator service exists. FLAG_ACTIVITY_NEW_TASK is required
     * because the context is the application context rather than an Activity.
     */
    private void triggerShake(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // 【震动事件可调】
            vibrator.vibrate(TimeUnit.MILLISECONDS.toMillis(200));
        }

        Intent intent = new Intent(context, DevActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 加速度矢量差值
     */
    private static class Acceleration {

        /**
         * 加速度差值超过 10 m/s^2，才认为设备在摇动过程中
         */
        private static final int SHAKE_THRESHOLD = 10;
        private float x;
        private float y;
        private float z;

        private Acceleration(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        /**
         * The Euclidean length of the vector.
         */
        private double magnitude() {
            return Math.sqrt(x * x + y * y + z * z);
        }

        private boolean exceedsThreshold() {
            return magnitude() > SHAKE_THRESHOLD;
        }

        private static Acceleration difference(Acceleration a, Acceleration b) {
            float dx = a.x - b.x;
            float dy = a.y - b.y;
            float dz = a.z - b.z;
            return new Acceleration(dx, dy, dz);
        }
    }

    /**
     * 一个滑动窗口，维护最近的样本，
     * 只有当收集到足够多的样本，且不低于阈值比例的样本
     * 都超过了摇动门槛时，才认为设备正在摇动
     */
    private static class ShakeWindow {

        /**
         * 默认需要 60% 的样本超过门槛才算摇动
         */
        private double threshold = 0.6;

        /**
         * 样本数需多于 5 个才评估是否有摇动
         */
        private static final int MIN_SAMPLE_COUNT = 5;

        /**
         * 最多维护 20 个样本来判断是否有摇动
         */
        private static final int MAX_WINDOW_SIZE = 20;

        /**
         * 窗口中超过摇动门槛的样本数
         */
        private int shakeCount;
        private List<Acceleration> samples = new LinkedList<>();


        /**
         * Trimming runs before the add, so the window can hold up to 21 samples right after an
         * add.
         */
        private void addSample(Acceleration sample) {
            trimSamples();
            if (sample.exceedsThreshold()) {
                shakeCount++;
            }
            samples.add(sample);
        }

        private boolean isShaking() {
            // More than five samples are needed before checking. For example, with 8 samples and a
            // 0.6 ratio, shakeCount must be at least 4.8, meaning 5.
            return samples.size() > MIN_SAMPLE_COUNT && shakeCount >= samples.size() * threshold;
        }

        private void setThreshold(double threshold) {
            this.threshold = threshold;
        }

        private void trimSamples() {
            while (samples.size() > MAX_WINDOW_SIZE) {
                // shakeCount is decremented for each removed sample that exceeded the limit, which
                // keeps it equal to the number of shaking samples still in the list.
                Acceleration oldest = samples.remove(0);
                if (oldest.exceedsThreshold()) {
                    shakeCount--;
                }
            }
        }

        /**
         * threshold is not reset here; the next processed event sets it again before adding a
         * sample.
         */
        private void reset() {
            samples.clear();
            shakeCount = 0;
        }
    }
}
