/*
 * Holds the latest sensor reading and delivers it to one listener, either at once or on a fixed
 * timer. When the sampling flag is off, setValues stores each reading and dispatches it straight
 * away. When the flag is on, registerListener starts a one-thread scheduler that dispatches the
 * stored reading every delay milliseconds unless the reading has gone stale. dispatchValues sends
 * accelerometer, gyroscope and magnetic readings to their own callbacks and any other type to the
 * generic one. unregisterListener stops the scheduler, clears the stored state and reads the
 * sampling flag again for the next registration.
 */
package qcs.safety.android.scene.detect.data.sensor.event;

import android.hardware.Sensor;
import android.support.annotation.NonNull;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.meituan.qcs.logger.Logger;
import com.sankuai.android.jarvis.TaskExecutor;
import qcs.safety.android.scene.detect.base.HornConfigManager;
import qcs.safety.android.scene.detect.base.utils.TrustedClock;
import qcs.safety.android.scene.detect.data.sensor.SensorDataCallback;

/**
 * 按照传感器周期规律上报数据的传感器事件。
 */
public class PeriodicSensorEvent<T> extends SensorEventData<T> {
    private static final String logTag = "c";

    private static final String THREAD_NAME = "SSD_Sensor_Scheduled_Thread";
    private static final int POOL_SIZE = 1;
    private static final int INITIAL_FLAG = 0;

    private ScheduledExecutorService scheduler;
    private SensorDataCallback.OnSensorDataChangedListener listener;

    // 负责检查是否需要进行采样过滤
    private boolean samplingEnabled = HornConfigManager.getConfig().sensorSampling.isFixFrequency;

    public PeriodicSensorEvent(int sceneType, int sensorType) {
        super(sceneType, sensorType);
    }

    @Override
    public synchronized void setValues(float[] values) {
        // The reading is always stored. With sampling on, the timer task picks it up later instead
        // of it being sent here.
        super.setValues(values);
        if (!samplingEnabled) {
            dispatchValues();
        }
    }

    @Override
    public synchronized void registerListener(int delay, @NonNull SensorDataCallback.OnSensorDataChangedListener listener) {

        // A period of zero or less cannot drive scheduleAtFixedRate, so registration stops here
        // and no listener is kept.
        if (delay <= 0) {
            Logger.debug(logTag, "failed to register listener: period is illegal, value = " + delay);
            return;
        }

        // A scheduler exists only in sampling mode. In non-sampling mode none is created, so a
        // later call here replaces the stored listener.
        if (scheduler != null) {
            Logger.debug(logTag, "failed to register listener: cannot repeatedly register listener");
            return;
        }
        this.listener = listener;
        if (!samplingEnabled) {
            // 不采样时由setValues直接派发数据，不需要定时任务
            return;
        }
        scheduler = TaskExecutor.newScheduledThreadPool(THREAD_NAME, POOL_SIZE);
        // The task starts with no initial delay. For a delay of 100 it runs at 0, 100, 200 ms and
        // so on, on the scheduler thread rather than the caller's.
        scheduler.scheduleAtFixedRate(() -> {
            // 数据未过期时才派发
            if (!isStale(delay)) {
                dispatchValues();
            }
        }, INITIAL_FLAG, delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public synchronized void unregisterListener() {
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
        reset();
        this.listener = null;
        samplingEnabled = HornConfigManager.getConfig().sensorSampling.isFixFrequency;
    }

    private boolean isStale(int updatingPeriod) {
        // 超过两个周期没有更新，则视为数据过期
        return (timestamp != 0) && (Math.abs(TrustedClock.currentTimeMillis() - timestamp) >= (updatingPeriod * 2));
    }

    /**
     * Synchronized on the same monitor as setValues and unregisterListener, so the timer thread
     * and callers of setValues never dispatch at the same moment, and the listener cannot be
     * cleared during a dispatch.
     */
    private synchronized void dispatchValues() {
        if (listener == null) {
            return;
        }

        switch (sensorType) {
            case Sensor.TYPE_ACCELEROMETER:
                listener.onAccDataChanged(values);
                break;
            case Sensor.TYPE_GYROSCOPE:
                listener.onGyroDataChanged(values);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                listener.onMagneticDataChanged(values);
                break;
            default:
                listener.onSensorDataChanged(sensorType, values);
        }
    }
}
